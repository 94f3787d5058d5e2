/*
 * Table bound to the frame and the given path, with its inner table component taken out of this
 * container.
 */
package app.upload.ui;

import app.core.common.ui.BaseTable;

public class FileTable extends BaseTable
{

    public FileTable(TransferFrame frame, String path)
    {
        super(frame, 0);
        remove(table);
        this.frame = frame;
        setPath(path);
    }
}
