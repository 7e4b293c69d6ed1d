/*
 * Shows a titled text page. The title comes from the launching intent, and the body is read from a
 * bundled asset when the title matches a known entry, otherwise from the intent's content extra.
 * Views are bound in onCreate before use, and the back button closes the screen.
 */
package com.priratra.chengziqipao

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.io.BufferedReader
import java.io.InputStreamReader

class TextDetailActivity : AppCompatActivity() {
    private lateinit var btnBack: ImageView
    private lateinit var tvContent: TextView
    private lateinit var tvTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_detail)

        tvTitle = findViewById<TextView>(R.id.tv_title)!!
        tvContent = findViewById<TextView>(R.id.tv_content)!!
        btnBack = findViewById<ImageView>(R.id.btn_back)!!

        val title = intent.getStringExtra("title") ?: "详情"
        tvTitle.text = title

        // Known titles are backed by bundled asset files
        val assetFile = when (title) {
            "隐私政策" -> "privacy_policy.txt"
            "用户协议" -> "user_agreement.txt"
            "关于我们" -> "us.txt"
            else -> null
        }

        // loadFromAssets never returns null, so for a matched title the content extra is ignored
        // even when reading fails.
        val content = assetFile?.let { loadFromAssets(it) } ?: intent.getStringExtra("content") ?: ""
        tvContent.text = content

        btnBack.setOnClickListener { finish() }
    }

    /**
     * Any exception gives a fixed failure message instead of propagating.
     */
    private fun loadFromAssets(name: String): String {
        return try {
            assets.open(name).use { stream ->
                BufferedReader(InputStreamReader(stream)).use { it.readText() }
            }
        } catch (e: Exception) { "内容加载失败" }
    }
}
