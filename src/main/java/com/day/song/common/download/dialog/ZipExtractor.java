/*
 * Extracts each entry of a zip archive into a target directory, reusing one byte buffer, then
 * reports the outcome by filling in and sending the caller's Message. Each entry's path is
 * resolved canonically and must lie under the canonical target directory, or extraction stops and
 * the failure status is sent. Directory entries are created as they are met, and file entries get
 * any missing parent directories before being written.
 */
package com.day.song.common.download.dialog;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * 压缩包解压工具
 *
 */
public final class ZipExtractor
{
	public ZipExtractor()
	{
		this(512);
	}

	public ZipExtractor(int bufferSize)
	{
		this.bufferSize = bufferSize;
		buffer = new byte[bufferSize];
	}

	public final void extract(String zipFilename, String zipTargetDirectory, Message msg)
	{
		try
		{
			zipFile = new ZipFile(zipFilename);
			// Canonical form with a trailing separator, so the prefix test in isInside cannot
			// match a sibling directory such as out2 against out.
			String basePath = new File(zipTargetDirectory + File.separator).getCanonicalPath();
			if (!basePath.endsWith(File.separator))
				basePath = basePath + File.separator;
			for (Enumeration<ZipEntry> entries = zipFile.getEntries(); entries.hasMoreElements();)
			{
				ZipEntry zipEntry = entries.nextElement();
				File target = new File(zipTargetDirectory + File.separator + zipEntry.getName());
				if (!isInside(basePath, target))
					throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
				if (zipEntry.isDirectory())
				{
					target.mkdirs();
					continue;
				}
				File parent = target.getParentFile();
				if (!parent.exists())
					parent.mkdirs();
				try (InputStream is = zipFile.getInputStream(zipEntry);
						FileOutputStream fos = new FileOutputStream(target))
				{
					// Copies in chunks of at most bufferSize bytes until read returns -1 (or 0).
					while ((readLength = is.read(buffer)) > 0)
						fos.write(buffer, 0, readLength);
				}
			}

			zipFile.close();
			// 完成
			msg.arg1 = 7;
			msg.obj = zipTargetDirectory;
			msg.sendToTarget(); 
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
			ZipFile.closeQuietly(zipFile);
			// 失败
			msg.arg1 = 6;
			msg.sendToTarget();
		}
	}

	private static boolean isInside(String basePath, File target) throws IOException
	{
		String targetPath = target.getCanonicalPath();
		// The second test admits the target directory itself, whose canonical path lacks the
		// trailing separator.
		return targetPath.startsWith(basePath) || (targetPath + File.separator).equals(basePath);
	}

	private int bufferSize;
	private byte buffer[];
	private int readLength;
	private ZipFile zipFile;
}
