package com.obneno.cxh.download;

import androidx.core.content.FileProvider;

/**
 * 安装包等文件的 FileProvider (authority com.obneno.cxh.provider, 路径见 res/xml/file_paths.xml)
 */
public class MyProvider extends FileProvider {
}
