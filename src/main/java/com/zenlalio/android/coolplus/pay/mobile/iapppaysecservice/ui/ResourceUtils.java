/*
 * Resource helpers that look up resource ids by type and name, and read text files or PNG images
 * from the app's iapppay/SDK folder in internal storage. getInstance keeps one shared object
 * holding the first context it receives. The file and image loaders build their paths on
 * getMainPath, which gives an empty prefix when that folder is absent. Image loading switches on
 * PublishMode.DEBUG_MODE between ResUtil's assets routine and the folder.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.zenlalio.android.coolplus.mpay.ifmgr.PublishMode;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;

import java.io.File;
import java.lang.reflect.Field;

public class ResourceUtils {
	
	/**
	 * Created on the first getInstance call and reused afterwards; contexts passed later are
	 * ignored.
	 */
	private static ResourceUtils resourceUtils;

	private Context context;
	
	public final static String FILE_SEPARATOR = "/";
	public static final String ZIP_SUFFIX = ".zip";
	public static final String ZIP_FILENAME = "ResourceImage";
	public static final String RESIMAGE_FLODER = "CyouResZip";
	public static final String IMAGE_SUFFIX = ".png";

	public static final String PACKAGE = "com.mlong.v5game.service.manager.PayManager";
    public static final String JAR_FILENAME = "Mlong_dex.jar";
    public static final String SO_FILENAME = "libusedes.so";

	public ResourceUtils(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Returns 0 when the lookup fails. The "id" type goes through ResUtil; any other type reads
	 * the static field idName of the generated class <package>.R$<uiType>, e.g. uiType "drawable"
	 * with idName "pay_clear" reads R$drawable.pay_clear.
	 */
	public static int findIdByResName(Context context, String uiType, String idName) {
        int id = 0;
        if ("id".equals(uiType)) {
            id = ResUtil.getInstance(context).getId(idName);
        } else {
            try {
                Field f = Class.forName(context.getPackageName() + ".R$" + uiType).getField(idName);
                // The field is static, so the argument to get is ignored; the value becomes an int
                // through its string form, and any failure is logged and leaves id at 0.
                id = Integer.parseInt(f.get(f.getName()).toString());
            } catch (Exception e) {
                LogUtil.e("UiUtils", "findIdByResName()", "uiType: " + uiType + " idName: " + idName);
                LogUtil.e("UiUtils", "findIdByResName()", e.toString());
            }
        }
        return id;
    }

	
	
	public static synchronized ResourceUtils getInstance(Context context) {
		if (resourceUtils == null) {
			resourceUtils = new ResourceUtils(context);
		}
		return resourceUtils;
	}	
	
	
	/**
	 * 从internal storage根据文件名称读取文件内容
	 */
	public String getFileStringFromZip(String fileName) {
		// Returns the empty string when the file is missing; if the SDK folder is absent, fileName
		// alone is used as a relative path.
		String fileContent = "";
		StringBuilder filePath = new StringBuilder(getMainPath());
		filePath.append(fileName);
		File f = new File(filePath.toString());
		if(f.exists()) {
			fileContent = ToolUtils.readFile(f);
		}else{
			Log.e("@@@@@@@@@@@@", fileName+"is not found!!");
		}
		return fileContent;
	}
	
	/**
	 * 根据图片名称获取图片
	 */
	public Drawable loadImageFromZip(String name) {
		// Mode 0 loads from assets; otherwise the image is read from getMainPath() + name +
		// ".png", and null is returned when that file does not exist.
		if (PublishMode.DEBUG_MODE == 0) {
			return ResUtil.getInstance(context).getDrawableFromAssest(name);
		} else {
			Drawable d = null;
			StringBuilder imgPath = new StringBuilder(
					getMainPath());
			imgPath.append(name);
			imgPath.append(ResourceUtils.IMAGE_SUFFIX);
			Log.e("@@@@@@@@@@@@", name);
			File f = new File(imgPath.toString());
			if (f.exists()) {
				d = Drawable.createFromPath(imgPath.toString());
			} else {
				Log.e("@@@@@@@@@@@@", name + "is not found!!");
			}
			return d;
		}
	}
	
	public String getMainPath(){
			StringBuilder sdpath = new StringBuilder(Environment
					.getExternalStorageDirectory().getAbsolutePath());
			sdpath.append(File.separator);
			sdpath.append("iapppay_image");
			sdpath.append(File.separator);
			// The returned path ends with a separator so callers append a bare name; a files
			// directory of /data/data/app/files gives /data/data/app/files/iapppay/SDK/.
			String path = new StringBuilder(context.getFilesDir()
					.getAbsolutePath()).append(File.separator).append("iapppay")
					.append(File.separator).append("SDK").toString();
			if (!(new File(path)).exists()) {
				LogUtil.e("!!!!图片路径不存在");
				return "";
			} else {
				StringBuilder mainpath = new StringBuilder(path);
				mainpath.append(File.separator);
				return mainpath.toString();
			}
	}
	
	/**
	 * 获取内置下载资源路径地址即: 外部存储目录/CyouResZip
	 * @return
	 */
	public String getResPath() {
		StringBuffer resPathSB = new StringBuffer();
		//内置下载资源路径
		resPathSB.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		resPathSB.append(ResourceUtils.FILE_SEPARATOR);
		resPathSB.append(ResourceUtils.RESIMAGE_FLODER);
		return resPathSB.toString();
	}
	
}
