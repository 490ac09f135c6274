/*
 * Uploads image files to Aliyun OSS through a lazily created singleton, in blocking (putImage*)
 * and asynchronous (uploadImageAsync*) forms. init must store a context and an OssConfig before
 * the first getInstance. The constructor then builds an OSSClient whose credential provider asks
 * the config's TokenProvider for a fresh StsToken whenever the SDK needs one. Async uploads build
 * the object key from prefix, folder and name, and report to the listener on the Handler's thread.
 * Prefix, folder and listener are instance state that applies to every later upload.
 */
package com.bravolor.android.third_party.aliyun.storage;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OssService {

    /**
     * Static so that init can run before the instance exists; both the constructor and
     * rebuildClient read these fields.
     */
    private static Context context;
    private static OssConfig config;
    /**
     * 阿里云
     */
    private OSSClient ossClient;
    private Handler handler;
    private static OssService instance;
    private String prefix = "";
    private String folder = "";
    private UploadListener listener;

    /**
     * Call init(Context, OssConfig) first before calling getInstance() method.
     */
    public static OssService getInstance() {
        // The first call runs the constructor, which throws if init has not supplied both values.
        if (instance == null) {
            instance = new OssService();
        }
        return instance;
    }

    /**
     * Calling init again does not change an existing client's endpoint until rebuildClient runs,
     * but the credential provider reads the static config at token time and so uses the new
     * TokenProvider.
     */
    public static void init(Context mContext, OssConfig mConfig) {
        context = mContext;
        config = mConfig;
    }

    private OssService() {
        if (context == null || config == null) {
            throw new IllegalArgumentException("Hao can context be null, please call init(#context,#OSSConfig) first");
        }
        ossClient = new OSSClient(context, config.getEndpoint(), new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                // The token is fetched on every credential request, and a null token is passed on
                // to the SDK as null.
                StsToken token = config.getTokenProvider().getToken();
                if (token != null) {
                    return new OSSFederationToken(token.getAccessKeyId(), token.getAccessKeySecret(), token.getSecurityToken(), token.getExpiration());
                } else {
                    return null;
                }
            }
        });
        // Async results are posted here, so they run on the thread that first called getInstance.
        handler = new Handler();
    }

    /**
     * Replaces the client with one built from the current config's endpoint, and leaves the
     * handler, prefix, folder and listener unchanged.
     */
    public void rebuildClient() {
        ossClient = new OSSClient(context, config.getEndpoint(), new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                StsToken token = config.getTokenProvider().getToken();
                if (token != null) {
                    return new OSSFederationToken(token.getAccessKeyId(), token.getAccessKeySecret(), token.getSecurityToken(), token.getExpiration());
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Blocks the calling thread until the upload finishes. Client and service errors are logged
     * and turned into a null return, so callers must check for null.
     */
    public PutObjectResult putImage(String bucketName, String name, String path) {
        PutObjectRequest request = new PutObjectRequest(bucketName, name, path);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/*");
        request.setMetadata(metadata);
        try {
            return ossClient.putObject(request);
        } catch (ClientException e) {
            Log.d("OSSService", e.getMessage());
        } catch (ServiceException e) {
            Log.d("OSSService", e.getMessage());
        }
        return null;
    }

    public PutObjectResult putImageToBucket(String name, String path) {
        return putImage(config.getBucketName(), name, path);
    }

    public PutObjectResult putImageDefault(String path) {
        // The generated key is used as it is, with no prefix, folder or ".png" added, unlike the
        // async path.
        return putImageToBucket(ObjectKeyGenerator.generate(), path);
    }

    /**
     * 设置文件路径前缀，包括 "前缀" 和 "文件夹"
     *
     * @param prefix 前缀path
     * @param folder 文件夹
     */
    public OssService setPrefixAndFolder(String prefix, String folder) {
        this.prefix = prefix;
        this.folder = folder;
        return this;
    }

    public OssService setListener(UploadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the key as prefix/folder/name.png and skips any blank part. For example, prefix "p",
     * folder "f" and name "a" give "p/f/a.png", and a whitespace-only folder gives "p/a.png".
     */
    public void uploadImageAsync(String bucketName, final String name, final String path) {

        String temp = name;
        if (folder != null && folder.trim().length() > 0) {
            temp = folder + "/" + name;
        }
        if (prefix != null && prefix.trim().length() > 0) {
            temp = prefix + "/" + temp;
        }
        temp = temp + ".png";
        final String key = temp;
        PutObjectRequest request = new PutObjectRequest(bucketName, key, path);
        ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // The access key and the object key are joined with no separator, so
                            // any separator must already be part of the access key.
                            listener.onSuccess(config.getAccessKey() + key);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Reports the service error code if there is one, otherwise the client
                            // exception's message, otherwise "".
                            listener.onFailure(serviceException != null ? serviceException.getErrorCode() : clientException != null ? clientException.getMessage() : "");
                        }
                    }
                });
            }
        });

    }

    public void uploadImageAsyncToBucket(String name, String path) {
        uploadImageAsync(config.getBucketName(), name, path);
    }

    /**
     * The generated key still passes through uploadImageAsync, so it gets the prefix, folder and
     * ".png" suffix.
     */
    public void uploadImageAsyncDefault(String path) {
        uploadImageAsyncToBucket(ObjectKeyGenerator.generate(), path);
    }

    public interface UploadListener {

        void onSuccess(String path);

        void onFailure(String errCode);

    }

}
