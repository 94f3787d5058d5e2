/*
 * Plain holder for a file's name, size, modified value and status code, set and read through
 * accessors with no checks.
 */
package app.model;

public class FileInfo {

	private String name;
	private long size;
	private long modified;
	private int status;

	public void setName(String name) {
		this.name=name;
	}

	public void setSize(long size) {
		this.size=size;
	}

	public void setModified(long modified) {
		this.modified=modified;
	}

	public void setStatus(int status) {
		this.status=status;
	}

	public String getName() {
		return this.name;
	}

	public long getSize() {
		return this.size;
	}

	public long getModified() {
		return this.modified;
	}

	public int getStatus() {
		return this.status;
	}
}
