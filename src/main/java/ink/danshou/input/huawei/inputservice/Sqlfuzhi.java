/*
 * Opens the dictionary SQLite database kept in the app's cache directory, first copying it from
 * the bundled raw resource when the file is absent. The copy goes into a temporary file in the
 * same folder and is then renamed to the final name. An IOException is printed and yields null, so
 * callers must handle a null database.
 */
package ink.danshou.input.huawei.inputservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import ink.danshou.input.huawei.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Sqlfuzhi {
	public SQLiteDatabase openDatabase(Context context) {
		try {
			String databaseFolder = context.getCacheDir().getAbsolutePath() + "/dictionary";
			String databaseFilename = databaseFolder + "/dictionary.db";
			File dir = new File(databaseFolder);
			if(!dir.exists()) {
				dir.mkdir();
			}

			// Only the file's existence is checked, so an existing database is never replaced from
			// the resource.
			if(!(new File(databaseFilename)).exists()) {
				InputStream is = context.getResources().openRawResource(R.raw.dictionary);
				//先写入临时文件，复制完整后再改名，复制中断不会留下残缺的词库
				File linshi = File.createTempFile("dictionary", ".tmp", dir);
				FileOutputStream fos = new FileOutputStream(linshi);
				byte[] buffer = new byte[8192];
				int count = 0;

				while((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}

				fos.close();
				is.close();
				linshi.renameTo(new File(databaseFilename));
			}

			return SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return null;
		}
	}
}
