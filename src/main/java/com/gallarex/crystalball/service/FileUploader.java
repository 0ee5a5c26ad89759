package com.gallarex.crystalball.service;

import android.content.Context;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.gallarex.crystalball.base.BaseApplication;
import com.gallarex.crystalball.bean.AWS.AWSCredential;
import com.gallarex.crystalball.callback.ObjectConsumer;
import com.gallarex.crystalball.permission.ClassTag;
import com.gallarex.crystalball.permission.DigestUtils;

import java.io.File;

/**
 * Uploads files to S3 using short-lived session credentials supplied per call.
 */
public class FileUploader {
    private static FileUploader instance;
    ClassTag logger = ClassTag.forClass(getClass());
    Context context = BaseApplication.getInstance();

    private FileUploader() {
    }

    public static FileUploader getInstance() {
        if (instance == null) {
            synchronized (FileUploader.class) {
                if (instance == null) instance = new FileUploader();
            }
        }
        return instance;
    }

    // Uploads the file to S3 under an MD5-derived key using the temporary session credential
    static void uploadFile(FileUploader uploader, AWSCredential credential, File file, ObjectConsumer callback) {
        new StringBuilder("credential key=").append(credential.key);
        new StringBuilder("credential secret=").append(credential.secret);
        new StringBuilder("credential token=").append(credential.token);
        new StringBuilder("credential pathPrefix=").append(credential.pathPrefix);

        BasicSessionCredentials basicSessionCredentials = new BasicSessionCredentials(credential.key, credential.secret, credential.token);
        AmazonS3Client amazonS3Client = new AmazonS3Client(basicSessionCredentials);
        // Setting s3.endpoint points the client at another S3 endpoint, path-style.
        if (System.getProperty("s3.endpoint") != null) {
            amazonS3Client.setEndpoint(System.getProperty("s3.endpoint"));
            amazonS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        // Each upload builds its own client and TransferUtility from that call's credentials.
        TransferUtility transferUtility = TransferUtility.builder().context(uploader.context).s3Client(amazonS3Client).defaultBucket("sl-horoscope").build();
        String md5 = DigestUtils.fileDigest(file, "md5");
        // The object key is pathPrefix + MD5 of the file content + ".jpg". For example, prefix
        // "u/" and digest "ab12" give "u/ab12.jpg". Identical files get the same key.
        String fileName = String.format("%s%s.jpg", credential.pathPrefix, md5);

        // The listener reports the object key on success and null on error or failure.
        transferUtility.upload(fileName, file).setTransferListener(new FileUploader$3(uploader, callback, fileName));
    }
}
