/*
 * One row of the file chooser: a name, a type label and an absolute path, ordered by name without
 * regard to case.
 */
package fileChooser;

public final class FileItem implements Comparable {
	private String name;
	private String type;
	private String path;

	public FileItem(String n, String t, String p) {
		this.name = n;
		this.type = t;
		this.path = p;
	}

	public final String getName() {
		return this.name;
	}

	public final String getType() {
		return this.type;
	}

	public final String getPath() {
		return this.path;
	}

	@Override
	public final int compareTo(Object o) {
		// For example "b.txt" sorts after "A.txt", because both names are lowercased; a null name
		// on this item throws IllegalArgumentException.
		FileItem fi = (FileItem) o;
		if (this.name != null)
			return this.name.toLowerCase().compareTo(
					fi.name.toLowerCase());
		else
			throw new IllegalArgumentException();
	}
}
