// Stand-in for the real Firebase Storage StorageReference: one file under the stand-in's folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {
    private final String path;
    private final File file;

    StorageReference(String path, File file) {
        this.path = path;
        this.file = file;
    }

    /** The path inside the bucket, with a leading slash: "/profile_pics/abc". */
    public String getPath() {
        return "/" + path;
    }

    public UploadTask putBytes(byte[] bytes) {
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
            source.setResult(new UploadTask.TaskSnapshot(Uri.fromFile(file)));
        } catch (IOException e) {
            source.setException(e);
        }
        return new UploadTask(source.getTask());
    }

    /** The file's bytes; fails when the file is missing or larger than the limit. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        try {
            if (!file.isFile()) {
                throw new IOException("Object does not exist at location " + getPath());
            }
            if (file.length() > maxDownloadSizeBytes) {
                throw new IOException("Object at " + getPath() + " is larger than " + maxDownloadSizeBytes + " bytes");
            }
            source.setResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /** Where the file can be fetched from: its file:// URL here; fails when there is no file. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        if (file.isFile()) {
            source.setResult(Uri.fromFile(file));
        } else {
            source.setException(new IOException("Object does not exist at location " + getPath()));
        }
        return source.getTask();
    }

    @Override
    public String toString() {
        return "gs://stand-in" + getPath();
    }
}
