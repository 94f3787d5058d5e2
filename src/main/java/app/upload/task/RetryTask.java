package app.upload.task;

import app.core.client.FetchThread;
import app.disk.view.ProgressReporter;
import app.core.common.task.TransferTask;
import mail.disk.MailDiskUtil;
import app.io.TaskListStore;
import app.core.transfer.model.ItemSource;
import app.core.transfer.model.PageInfo;
import app.upload.ui.TransferFrame;
import app.core.util.AppPaths;

import java.util.List;

// 维护后台异步上传下载的工作任务的类，主要充当工作线程
public class RetryTask extends TransferTask
{
    PageInfo         entry    = null;

    ProgressReporter infoPanel;

    TransferFrame    frame;

    FetchThread      client;

    List             files;

    ProgressReporter statusPanel;

    ItemSource       source;

    /**
     * Keeps its own reference to every argument so copy() can rebuild the task with the same
     * arguments. Only the source is not passed to the base class.
     */
    public RetryTask(TransferFrame frame, FetchThread client, PageInfo entry, ItemSource source, List files,
                     ProgressReporter infoPanel, ProgressReporter statusPanel)
    {
        super(frame, client, entry, files, infoPanel, statusPanel);
        this.entry = entry;
        this.infoPanel = infoPanel;
        this.frame = frame;
        this.client = client;
        this.files = files;
        this.statusPanel = statusPanel;
        this.source = source;
    }

    /**
     * Returns a new task over the same frame, client, entry, source and lists. Both tasks share the
     * entry, so the saved offset carries over to a retry.
     */
    @Override
    public TransferTask copy()
    {
        return new RetryTask(frame, client, entry, source, files, infoPanel, statusPanel);
    }

    /**
     * Runs the transfer page by page, starting from the entry's saved offset. Returns false when
     * the source is still not ready or a page fails, otherwise true. Mode 1 sends pages with
     * uploadPage; any other mode fetches them with downloadPage and then writes the attachments.
     */
    @Override
    public boolean execute()
    {
        try
        {
            // A source that is not signed in gets one signIn call, then readiness is checked again.
            // A second failure ends the task with false.
            if (!source.isReady())
            {
                entry.log(TaskListStore.decodeString("62d8afd602377be9b44639a92bcdfc6e684a8575e97d37d6"));

                source.signIn();
            }

            if (!source.isReady())
            {
                entry.log(TaskListStore.decodeString("a500d4b01a3527f02b498f72d9571594684a8575e97d37d6"));

                return false;
            }
        }
        catch (Exception e)
        {
        }

        entry.log(TaskListStore.decodeString("a500d4b01a3527f06c43ba43a08652e2684a8575e97d37d6"));

        boolean result;
        // The page count is read once here, so the loop bound stays fixed for the whole run.
        int pageCount = entry.getPageCount();

        if (entry.getMode() == 1)
        {
            entry.log(TaskListStore.decodeString("e9b53535703844bb70bc745c8a28b9b8acbc8a4392e63ec39c5f6809a96b0530")
                    + AppPaths.formatSize(entry.getPageSize())
                    + TaskListStore.decodeString("b782611fe716343c684a8575e97d37d6") + entry.getName()
                    + TaskListStore.decodeString("6e86055eee2ae99a9c5f6809a96b0530") + pageCount
                    + TaskListStore.decodeString("5d2d4d6d08621ef009982e303d2d0981ce0aa83976d7dcea684a8575e97d37d6"));

            // A single page outside mail mode is handled by one call with page number -1. That
            // path skips the offset update and the pause. Otherwise pages are numbered from 1.
            if (frame.isMailMode() || entry.getPageCount() != 1)
            {
                for (int i = 0; i < pageCount; i++)
                {
                    // The offset counts finished pages, so earlier pages are skipped. For example,
                    // with 5 pages and offset 2, only pages 3, 4 and 5 run.
                    if (i >= entry.getOffset())
                    {
                        entry.log(TaskListStore.decodeString("cb2579162f03c384f558b89062f31959c05afce3ea87fcf8684a8575e97d37d6")
                                + (i + 1) + TaskListStore.decodeString("5d2d4d6d08621ef09f379b68c37fdf55"));
                        result = source.uploadPage(entry, i + 1);

                        // A failed page returns at once. The offset still points at the last good
                        // page, so a copied task resumes there.
                        if (result == false)
                        {
                            return result;
                        }

                        entry.setOffset(i + 1);

                        try
                        {
                            // The pause runs only between pages, never after the last one. An
                            // interrupt only cuts it short, and the loop goes on with the next
                            // page.
                            if (i < pageCount - 1)
                            {
                                // 两个批次之间停顿一段时间
                                entry.log(TaskListStore.decodeString("7925926596c9196f684a8575e97d37d6") + (i + 1)
                                        + TaskListStore.decodeString("5d2d4d6d08621ef009982e303d2d09815ced6b1e9f142d0fa82eb7c4e8bddb4342317ed86552d4dbaed73ae61063961b")
                                        + frame.dataStore.getPauseSeconds()
                                        + TaskListStore.decodeString("76520825ed3a1423684a8575e97d37d6"));

                                // 标记为等待状态
                                entry.setWaiting(true);
                                // The pause is in seconds. For example, a pause of 30 gives a
                                // 30000 ms sleep.
                                Thread.sleep(frame.dataStore.getPauseSeconds() * 1000);
                                entry.setWaiting(false);
                            }
                        }
                        catch (InterruptedException e)
                        {
                        }
                    }
                }
            }
            else
            {
                return source.uploadPage(entry, -1);
            }
        }
        else
        {
            entry.log(entry.getName()
                    + TaskListStore.decodeString("6e86055eee2ae99a9c5f6809a96b0530") + pageCount
                    + TaskListStore.decodeString("5d2d4d6d08621ef05fdde76551f3a1cc08e747cbf062fb39684a8575e97d37d6"));

            // Same paging, offset and pause rules as the write branch, using downloadPage.
            if (frame.isMailMode() || entry.getPageCount() != 1)
            {
                for (int i = 0; i < pageCount; i++)
                {
                    if (i >= entry.getOffset())
                    {
                        entry.log(TaskListStore.decodeString("cb2579162f03c3845283cc122c43e8bfc05afce3ea87fcf8684a8575e97d37d6")
                                + (i + 1) + TaskListStore.decodeString("5d2d4d6d08621ef09f379b68c37fdf55"));
                        result = source.downloadPage(entry, i + 1);

                        if (result == false)
                        {
                            return result;
                        }

                        entry.setOffset(i + 1);

                        try
                        {
                            if (i < pageCount - 1)
                            {
                                entry.log(TaskListStore.decodeString("7925926596c9196f684a8575e97d37d6") + (i + 1)
                                        + TaskListStore.decodeString("5d2d4d6d08621ef05fdde76551f3a1cc820f828e0bbd93d1a82eb7c4e8bddb4342317ed86552d4dbaed73ae61063961b")
                                        + frame.dataStore.getPauseSeconds()
                                        + TaskListStore.decodeString("76520825ed3a1423684a8575e97d37d6"));

                                // 标记为等待状态
                                entry.setWaiting(true);
                                Thread.sleep(frame.dataStore.getPauseSeconds() * 1000);
                                entry.setWaiting(false);
                            }
                        }
                        catch (InterruptedException e)
                        {
                        }
                    }
                }
            }
            else
            {
                return source.downloadPage(entry, -1);
            }

            // Attachments are written only in read mode, after every page has succeeded. A failure
            // here is printed, and the task still returns true.
            try
            {
                entry.log(TaskListStore.decodeString("e98b4aec7ebc44fe5d9c1e8c3bfba5ce4078baee39af9e52463249b5dee56ba3fa95269fc9cd3ebf7d066b3ecbfc0a703fffb8358f55fd51684a8575e97d37d6"));
                MailDiskUtil.writeAttachments(entry);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return true;
    }
}
