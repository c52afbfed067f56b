package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for a Firebase Storage object: a file on this machine. */
public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    /** Copies the bytes that the ContentResolver reads from uri into this object's file. */
    public UploadTask putFile(Uri uri) {
        file.getParentFile().mkdirs();
        try (InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    /** The stored copy's file URI; fails while nothing has been uploaded here. */
    public Task<Uri> getDownloadUrl() {
        if (!file.isFile()) return Tasks.forException(new FileNotFoundException(file.getPath()));
        return Tasks.forResult(Uri.fromFile(file));
    }
}
