/*
 * Copies one file to another path in 1024-byte chunks until read signals end of file; any
 * IOException prints its trace and yields false.
 */
package com.tencent.tmgp.xiuxiandao;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadUtil {

	//把SD卡上的文件复制到toFile指定的位置
	public static Boolean copySdcardFile(String fromFile, String toFile, Context context)
	{
		try {
			FileInputStream fin = new FileInputStream(fromFile);
			FileOutputStream fout = new FileOutputStream(toFile);
			byte [] buffer = new byte[1024];
			int length;
			while ((length = fin.read(buffer)) > 0) {
				fout.write(buffer, 0, length);
			}
			fin.close();
			fout.close();
			// True only once both streams have closed without error.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
