/*
 * Copies a database file from assets into the app's database directory on first use, leaving any
 * existing copy untouched.
 */
package com.dalvofen.jianyang.tool;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把assets中的数据库拷贝到应用的数据库目录（已存在则不拷贝）
 */
public class DBCopyUtil {

	public static void copyDataBaseFromAssets(Context context, String dbName) {
		File dbFile = context.getDatabasePath(dbName);
		// An existing file is never replaced, so a changed asset reaches only fresh installs or
		// cleared app data.
		if (dbFile.exists()) {
			return;
		}
		// The databases directory may not exist yet on first run.
		dbFile.getParentFile().mkdirs();
		try {
			InputStream in = context.getAssets().open(dbName);
			OutputStream out = new FileOutputStream(dbFile);
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
