package com.norvario.core.base.coordinators;

import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.error.OCVLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps objects on disk by type and key, so that a later start can load them.
 */
public class TransactionCoordinator {

    private final CoordinatorActivity act;

    public TransactionCoordinator(CoordinatorActivity act) {
        this.act = act;
    }

    public void cache(String type, String key, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(type, key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            OCVLog.e("OCV - Caching Error", "Could not cache " + type + "/" + key + ": " + e);
        }
    }

    /**
     * The object cached under type and key, or null when there is none.
     */
    public Object load(String type, String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(type, key)))) {
            return in.readObject();
        } catch (Exception e) {
            OCVLog.e("OCV - Caching Error", "Nothing cached as " + type + "/" + key + ": " + e);
            return null;
        }
    }

    private File file(String type, String key) {
        return new File(act.getFilesDir(), type + "_" + key);
    }
}
