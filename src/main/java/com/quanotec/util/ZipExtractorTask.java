package com.quanotec.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips the downloaded offline package into outDir in the background (PackageActivity:
 * new ZipExtractorTask(zip, zip's folder, true).execute()). Files that exist already are
 * overwritten when replaceAll is set and kept otherwise; entries that would land outside outDir
 * are skipped. The result is the number of files written.
 */
public class ZipExtractorTask extends AsyncTask<Void, Void, Integer> {

	private final String zipPath;
	private final String outDir;
	private final boolean replaceAll;

	public ZipExtractorTask(String zipPath, String outDir, boolean replaceAll) {
		this.zipPath = zipPath;
		this.outDir = outDir;
		this.replaceAll = replaceAll;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int written = 0;
		try {
			File dir = new File(outDir);
			// The trailing separator stops a sibling folder such as "<outDir>2/x" from passing the
			// prefix test below.
			String dirPath = dir.getCanonicalPath() + File.separator;
			ZipFile zip = new ZipFile(zipPath);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(dir, entry.getName());
				// Canonical paths resolve ".." and links, so an entry named "../x" lands outside
				// dirPath and is skipped.
				if (!target.getCanonicalPath().startsWith(dirPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				if (target.exists() && !replaceAll) {
					continue;
				}
				// A zip may list a file without a folder entry for it, so the parent is made here.
				target.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				written++;
			}
			zip.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After an IOException the count covers only the files written before it.
		return written;
	}
}
