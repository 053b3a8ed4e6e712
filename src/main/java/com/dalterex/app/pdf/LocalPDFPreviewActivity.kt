/*
 * Shows a PDF from a local path passed in the launch bundle, with an optional title. A path
 * containing android_asset is first copied into the cache directory, and that copy is opened
 * instead. A PDFViewPager is then created and added to the binding's container. onDestroy closes
 * its adapter.
 */
package com.dalterex.app.pdf

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import com.dalterex.app.databinding.ActivityLocalPdfPreviewBinding
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.xiaojinzi.component.anno.RouterAnno
import coroutine.CoroutineLauncher
import es.voghdev.pdfviewpager.library.PDFViewPager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.FileNameUtil
import java.io.File

/**
 * 根据本地路径打开 PDF
 */
@RouterAnno(
    host = "app",
    path = "local_pdf_preview"
)
class LocalPDFPreviewActivity : AbsViewBindingActivity<ActivityLocalPdfPreviewBinding>() {

    private var launchTitle: String = ""
    private var urlPath: String = ""
    private var pdfViewPager: PDFViewPager? = null

    override fun initParams(bundle: Bundle?): Boolean {
        launchTitle = bundle?.getString("launch_title") ?: ""
        urlPath = bundle?.getString("launch_url_path") ?: ""
        // Returns false when no path was supplied.
        return urlPath.isNotEmpty()
    }

    override fun getTitleText(): String {
        return launchTitle
    }

    override fun initData() {
        super.initData()

        CoroutineLauncher.launch {
            var pdfPath = urlPath
            // 处理 assets 资源: 拷贝到 cache 下
            if (urlPath.contains("android_asset")) {
                val fileName = FileNameUtil.getFileName(urlPath)
                val cacheDir = cacheDir
                // An existing cache file with the same name is reused as is, so the asset is
                // copied only once.
                val targetDir = File(cacheDir, fileName)
                if (!targetDir.exists()) {
                    // The loading indicator appears only when a copy is actually needed.
                    showLoading(10)
                    // Only the copy runs on the IO dispatcher; creating and adding the view
                    // happens after it finishes.
                    withContext(Dispatchers.IO) {
                        FileNameUtil.copyAsset(this@LocalPDFPreviewActivity, fileName, cacheDir)
                    }
                    hideLoading()
                }
                pdfPath = targetDir.absolutePath
            }
                pdfViewPager = PDFViewPager(this@LocalPDFPreviewActivity, pdfPath)
                // Zero height with weight 1 makes the pager fill the container's remaining space.
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0
                )
                layoutParams.weight = 1.0f
                pdfViewPager?.layoutParams = layoutParams
                binding.container.addView(pdfViewPager)
        }
    }

    override fun onDestroy() {
        (pdfViewPager?.adapter as? PDFPagerAdapter)?.close()
        super.onDestroy()
    }
}
