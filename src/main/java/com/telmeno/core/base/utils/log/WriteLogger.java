/*
 * Appends lines to a named file under the app's external files directory, doing the work on an IO
 * thread from the utilcode ThreadUtils. The application comes from the IModuleSceneAdService
 * module service, and if it is null the write is skipped. Once the file passes 256 MB it is
 * deleted before the next append, so the file starts again from that line.
 */
package com.telmeno.core.base.utils.log;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;

import unnamed.StringDecoder;

/**
 * 写log文件
 */
public class WriteLogger {


    private static final String defaultString = StringDecoder.decode("");

    private final String fileName;

    /**
     * Package-private, so instances come from LogUtils.saveLocal; a null or empty name is replaced
     * by a decoded default.
     */
    WriteLogger(@Nullable String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            this.fileName = StringDecoder.decode("");
        }else {
            this.fileName = fileName;
        }
    }

    public void writeContent(String content) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                Context app = ModuleService.getService(IModuleSceneAdService.class).getApplication();
                if (app == null) {
                    return null;
                }
                // getExternalFilesDir gets a decoded subdirectory name, and the stored file name
                // is resolved inside that directory.
                final File file = new File(app.getExternalFilesDir(StringDecoder.decode("")), fileName);
                long fileSize = FileUtil.getFileSize(file);
                // 1024 * 1024 * 256 = 268435456 bytes; the L suffix keeps the product a long.
                long maxFileSize = 1024 * 1024 * 256L;
                //最大文件大小256M
                if (file.exists() && fileSize > maxFileSize) {
                    FileUtil.deleteFile(file.getPath());
                }

                // Append mode; each call adds the content and a newline after it.
                FileIOUtils.writeFileFromString(file, content + "\n", true);

                return null;
            }

            // The success, cancel and failure callbacks are empty, so the caller gets no report of
            // a failed write.
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }


}
