package com.ixsafen.wordflow

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class MiHealthCheck(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            try {
                // 检查小米运动健康 App 状态
                // getPackageInfo throws when the package is absent, so the exception itself means
                // "not installed"; the returned info is discarded.
                val message = try {
                    activity.packageManager.getPackageInfo("com.mi.health", 0)
                    "小米运动健康已安装"
                } catch (e: Exception) {
                    "小米运动健康未安装"
                }

                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                Toast.makeText(activity, "检查失败: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
}
