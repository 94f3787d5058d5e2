/*
 * Program-wide state: box settings in a Properties seeded with the home folder as save path, four
 * task lists, a user name and a password list. Each constructor call makes the new object the
 * static instance, and instance() builds one on first use, so every caller shares the most
 * recently built registry.
 */
package app.core.common.data;

import mail.disk.MailDiskUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The program's registry: the box settings, the four task lists and the user settings. The
 * registry made last is the one that instance() returns.
 */
public class BaseRegistry {
    private static BaseRegistry instance;

    /** The box settings, read by MailDiskUtil.loadBox and written by saveConfig. */
    public final Properties config = new Properties();

    /** The box settings file, where persistSavePath writes. */
    public String configPath;

    /**
     * Copy-on-write lists, so transfer threads can add and remove entries while
     * TransferPanel.update iterates them on the event thread; each change copies the whole array.
     */
    private final List pendingTasks = new CopyOnWriteArrayList(), completedTasks = new CopyOnWriteArrayList(),
            failedTasks = new CopyOnWriteArrayList(), archivedTasks = new CopyOnWriteArrayList();

    private String userName = "";

    private final List<String> passwords = new ArrayList<>();

    public BaseRegistry() {
        instance = this;
        // Default save path; getSavePath returns it until setSavePath replaces it.
        config.setProperty("savePath", System.getProperty("user.home"));
    }

    public static BaseRegistry instance() {
        return instance != null ? instance : new BaseRegistry();
    }

    public String getSavePath() {
        return config.getProperty("savePath");
    }

    public void setSavePath(String savePath) {
        config.setProperty("savePath", savePath);
    }

    /** Writes the save path into the box settings, so that it is offered again after a restart. */
    public void persistSavePath(String savePath) {
        setSavePath(savePath);
        // Writes to configPath as it stands at the time of the call.
        MailDiskUtil.saveConfig(configPath, this);
    }

    public List getPendingTasks() {
        return pendingTasks;
    }

    public List getCompletedTasks() {
        return completedTasks;
    }

    public List getFailedTasks() {
        return failedTasks;
    }

    public List getArchivedTasks() {
        return archivedTasks;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String[] getPasswords() {
        // Returns a new array on each call, so changing it leaves the stored list as it was.
        return passwords.toArray(new String[0]);
    }

    public void addPassword(String password) {
        passwords.add(password);
    }
}
