/*
 * Moves files between the device and an S3 bucket whose name comes from a string resource, using
 * credentials that native methods return Base64-encoded and that are decoded per call. Each
 * operation builds a fresh client for region US_EAST_1 from those credentials. downloadFile starts
 * an asynchronous TransferUtility download, then blocks its caller, polling two AtomicBoolean
 * flags that the transfer listener sets, until the transfer ends or 10 seconds pass. uploadFile
 * checks the local path first and then performs a blocking putObject with a private ACL.
 */
package com.calnerio.checkmob.utils;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Base64;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.application.CheckmobApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class AmazonS3Utils {
    private native String getNativeAwsKey();

    private native String getNativeAwsSecret();

    static {
        // Both libraries load when the class initializes, so the native methods exist before any
        // instance is used; if either library is absent, loadLibrary throws UnsatisfiedLinkError
        // and the class cannot be used at all.
        System.loadLibrary("native-lib");
        System.loadLibrary("native-lib-debug");
    }

    /**
     * Builds a new client on every call with no caching, so each download or upload reads and
     * decodes the credentials again.
     */
    private AmazonS3Client createS3Client() {
        String accessKey = getAwsKey();
        String secretKey = getAwsSecret();

        Region region = Region.getRegion(Regions.US_EAST_1);
        BasicAWSCredentials credentials = new BasicAWSCredentials(accessKey, secretKey);
        AmazonS3Client client = new AmazonS3Client(credentials);
        client.setRegion(region);
        return client;
    }

    /**
     * The transfer utility takes the AWSMobileClient configuration together with a freshly built
     * S3 client, so it downloads with the same decoded credentials and region as uploadFile.
     */
    private TransferUtility createTransferUtility(Context context) {
        return TransferUtility.builder()
                .context(context)
                .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                .s3Client(createS3Client())
                .build();
    }

    /**
     * Reads the bucket through the application context rather than any context a caller passed in,
     * so it works even when no context is passed.
     */
    private String getBucketName() {
        return CheckmobApplication.getAppContext().getResources().getString(R.string.aws_bucket);
    }

    private String getAwsKey() {
        // new String(byte[]) decodes the bytes with the platform default charset.
        return new String(Base64.decode(getNativeAwsKey(), Base64.DEFAULT));
    }

    private String getAwsSecret() {
        return new String(Base64.decode(getNativeAwsSecret(), Base64.DEFAULT));
    }

    /**
     * Blocks the calling thread for up to about 10 seconds and returns true only when the listener
     * saw TransferState.COMPLETED; the flags are AtomicBoolean so that writes from the listener
     * are seen by the polling loop.
     */
    public boolean downloadFile(Context context, String fileName, String completeFilePath) {
        final AtomicBoolean transferConcluded = new AtomicBoolean(false);
        final AtomicBoolean success = new AtomicBoolean(false);
        File outputFile = new File(completeFilePath);
        TransferUtility transferUtility = createTransferUtility(context);
        TransferObserver observer = null;
        try {
            observer = transferUtility.download(getBucketName(), fileName, outputFile);
            observer.setTransferListener(new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            // Only COMPLETED ends the wait with success; other states leave
                            // transferConcluded false, so such a transfer ends the loop only
                            // through onError or the timeout.
                            if (TransferState.COMPLETED == state) {
                                success.set(true);
                                transferConcluded.set(true);
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            success.set(false);
                            transferConcluded.set(true);
                        }
                    });
        } catch (SQLiteConstraintException e) {
            success.set(false);
            transferConcluded.set(true);
        }

        long timeStart = System.currentTimeMillis();
        // Polls every millisecond instead of waiting on a lock, because the result arrives only
        // through the listener flags.
        while (!transferConcluded.get()) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            long timeElapsed = System.currentTimeMillis() - timeStart;
            // The limit is 1000 * 10 = 10,000 ms; a download still running after that is cancelled
            // by its id, and its listener is removed so late callbacks cannot change the flags,
            // and the method returns false.
            if (timeElapsed > 1000 * 10) {
                //tempo limite para desistir é de 10 segundos
                if (observer != null) {
                    transferUtility.cancel(observer.getId());
                    observer.cleanTransferListener();
                }
                return false;
            }
        }

        return success.get();
    }

    /**
     * Runs synchronously on the calling thread; an IOException is thrown for a blank path or for a
     * path that is missing or not a regular file, and an AmazonClientException from putObject
     * reaches the caller.
     */
    public void uploadFile(String fileName, String completeFilePath) throws AmazonClientException, IOException {
        if (StringUtils.isBlank(completeFilePath)) {
            throw new IOException("Empty localFilePath");
        }

        File fileToUpload = new File(completeFilePath);
        if (!fileToUpload.exists() || !fileToUpload.isFile()) {
            throw new IOException("Local file not found");
        }

        AmazonS3Client s3client = createS3Client();
        // fileName becomes the object key in the bucket, and the Private canned ACL is set on each
        // uploaded object.
        PutObjectRequest requestWithFile = new PutObjectRequest(getBucketName(), fileName, fileToUpload);
        s3client.putObject(requestWithFile
                .withCannedAcl(CannedAccessControlList.Private));
    }

}
