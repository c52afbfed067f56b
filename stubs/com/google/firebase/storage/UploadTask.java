package com.google.firebase.storage;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/** Stand-in for a Firebase Storage upload: the finished task of putFile. */
public class UploadTask {
    private final Task<TaskSnapshot> task;

    /** The result of a finished upload. */
    public static class TaskSnapshot {
    }

    UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    public <R> Task<R> continueWithTask(Continuation<TaskSnapshot, Task<R>> continuation) {
        return task.continueWithTask(continuation);
    }
}
