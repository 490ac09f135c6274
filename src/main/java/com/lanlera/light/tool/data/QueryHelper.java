/*
 * Finds SugarRecord entities whose column matches any value in a list. It appends one placeholder
 * per value and a closing parenthesis to the caller's expression, and returns an empty list
 * without querying when the list is null or empty.
 */
package com.lanlera.light.tool.data;

import com.lanlera.light.tool.collection.CollectionUtils;
import com.orm.SugarRecord;
import com.orm.util.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class QueryHelper {

    public static <E> List<E> findWhereIn(Class<E> entityClass, String expression, List<String> inList) {
        List<E> list;
        if (CollectionUtils.areAllNotEmpty(inList)) {
            String[] args = new String[inList.size()];
            inList.toArray(args);
            // The expression must end with the opening part of an IN clause. For example, "name IN
            // (" with two values becomes " name IN (" followed by generatePlaceholders(2) and ")".
            list = SugarRecord.find(entityClass, " " + expression + "" + QueryBuilder.generatePlaceholders(args.length) + ")", args);
        } else {
            list = new ArrayList<>();
        }
        return list;
    }


}
