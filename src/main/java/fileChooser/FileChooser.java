/*
 * Lets the user browse folders from /sdcard and hands the folder last opened back to the calling
 * activity. listDirectory rebuilds the list on each step: the parent entry first, then folders,
 * then files, each group sorted by name. onListItemClick walks into folders and shows a toast for
 * files. The menu item ends the activity with selectedPath in the result under "path".
 */
package fileChooser;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileChooser extends ListActivity {
	private File currentDir;
	private FileListAdapter adapter;
	private FileItem selectedItem;
	/**
	 * Null until a folder or parent entry is clicked; clicking a file never changes it.
	 */
	private String selectedPath; //selected path via File Chooser - if selected


	private void listDirectory(File dir)
	{
		File[] entries = dir.listFiles();
		setTitle("Current Dir: "+dir.getName());
		List<FileItem> dirs = new ArrayList<FileItem>();
		List<FileItem> files = new ArrayList<FileItem>();
		// An exception while listing entries is swallowed, and the list then holds only the
		// entries added before it.
		try
		{
			for(File file: entries)
			{
				if(file.isDirectory())
					dirs.add(new FileItem(file.getName(), "Folder", file.getAbsolutePath()));
				else
					files.add(new FileItem(file.getName(), "File Size: " + file.length(), file.getAbsolutePath()));
			}
		}
		catch (Exception ex)
		{}

		Collections.sort(dirs);
		Collections.sort(files);
		dirs.addAll(files);
		// Directories named sdcard get no ".." entry. File drops the trailing slash, so "/sdcard/"
		// has the name "sdcard" and the start directory has no parent row.
		if(!dir.getName().equalsIgnoreCase("sdcard"))
			dirs.add(0,new FileItem("..", "Parent Directory", dir.getParent()));
		adapter = new FileListAdapter(FileChooser.this, dirs);
		setListAdapter(adapter);

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Start in the sdcard directory
		String startPath = "/sdcard/";
		currentDir = new File(startPath);
		listDirectory(currentDir);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "انتخاب");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		selectedItem = adapter.getItemAt(position);

		// The type label decides the branch: "Folder" and "Parent Directory" navigate, while files
		// carry "File Size: ..." and show a toast.
		if(selectedItem.getType().equalsIgnoreCase("folder") || selectedItem.getType().equalsIgnoreCase("parent directory")){
			selectedPath = selectedItem.getPath();
			currentDir = new File(selectedItem.getPath());
			listDirectory(currentDir);
		} else {
			String message = "File Clicked: "+ selectedItem.getName();
			Toast.makeText(FileChooser.this, message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// The key extra defaults to 1, and the result code equals the key for 1 or 2; any
			// other key finishes with no result set.
			int key = getIntent().getIntExtra("key", 1);
			switch(key){
				case 1:
					Intent i = new Intent();
					i.putExtra("path", selectedPath);
					setResult(1, i);
					break;
				case 2:
					Intent k = new Intent();
					k.putExtra("path", selectedPath);
					setResult(2, k);
					break;
			}
			finish();
		} catch (Exception e) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
