/*
 * Describes one download, built from an InitBean by createFromAppInfo, which copies the URL, id,
 * name and package size and computes a local .apk path under external storage through getFilePath
 * and createDir.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

import android.os.Environment;

import java.io.File;

public class DownloadInfo {
    public int currentPosition;
    public String downloadPress;
    public String downloadUrl;
    public String id;
    public String name;
    public String size;

    public String packageSize;
    public String packageName;
    public String appIcon;

    /**
     * 表示文件在本地存放位置
     */
    public String  filePath;

    /**
     * 当前状态
     */
    public int currentState = 0;


    //创建存储的文件夹
    public static boolean createDir(String dir){
        //判断文件是否存在
        File file = new File(dir);
        // An existing directory counts as success; an existing regular file with that name falls
        // through to mkdirs, which then returns false.
        if (file.exists() && !file.isFile()){
            return true;
        }
        return file.mkdirs();
    }




    //拿到存放路径
    public static String getFilePath(String appName){
        String basePath = Environment.getExternalStorageDirectory()+"/apk/";
        if (createDir(basePath)){
            return basePath+appName+".apk";
        }else{
            // When the folder cannot be created, every appName gets this same fixed path.
            return "/storage/emulated/0/apk/youxi.apk";
        }
    }



    //提供一个方法,可以把appInfo对象转化成downloadInfo对象
    public static DownloadInfo createFromAppInfo(InitBean appInfo){
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.currentPosition = 0;
        downloadInfo.currentState = 0;
        downloadInfo.downloadUrl = appInfo.getData().getDownUrl();
        // Example: a game name of "Demo" gives <external storage>/apk/Demo.apk. If getData()
        // returns null, the first getData() call above throws NullPointerException.
        downloadInfo.filePath =getFilePath(appInfo.getData().getGameName()) ;
        downloadInfo.id = appInfo.getData().getAppId();
        downloadInfo.name=appInfo.getData().getGameName();
        downloadInfo.size="0";
        downloadInfo.packageSize=appInfo.getData().getGamePackageSize();
        return downloadInfo;
    }

}
