package com.coderplus.filepicker;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the file-picker library (served by no registry): it lists the folders of external
 * storage and returns the one picked as a one-item List<File> in "file_path".
 */
public class FilePickerActivity extends ListActivity {
	private File[] dirs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dirs = Environment.getExternalStorageDirectory().listFiles(new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory();
			}
		});
		if (dirs == null)
			dirs = new File[0];
		String[] names = new String[dirs.length];
		for (int i = 0; i < dirs.length; i++)
			names[i] = dirs[i].getName();
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("file_path", new ArrayList<File>(Arrays.asList(dirs[position]))));
		finish();
	}
}
