/*
 * Hosts the app's five main pages in a swipeable ViewPager with a TabLayout bound to it, then
 * gives each tab a custom view with an icon and a title. Fragments, tabs, icons and titles are all
 * matched by index, so the three lists must stay in the same order.
 */
package com.lordara.diary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.happy.notebook.R
import com.lordara.diary.base.BaseActivity

class MainActivity : BaseActivity() {

    /**
     * Indexed by tab position, in the same order as the fragments in onCreate. It needs an entry
     * for every tab, or the loop below throws.
     */
    private val mIconResList =
        listOf(
            R.drawable.tab_home_selector,
            R.drawable.tab_news_selector,
            R.drawable.tab_video_selector,
            R.drawable.tab_collect_selector,
            R.drawable.tab_setting_selector
        )

    /**
     * Titles by tab position; the same order and length rule as the icon list applies.
     */
    private val mTitleList = listOf(
        R.string.tab_name_home,
        R.string.tab_name_news,
        R.string.tab_name_video,
        R.string.tab_name_collect,
        R.string.tab_name_setting
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val fragments = listOf(
            HomeFragment(),
            NewsFragment(),
            VideoFragment(),
            CollectFragment(),
            SettingFragment()
        )

        //初始化父fragment的viewPager
        val adapter = MainAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        //页面保存数量=fragments的数量（设置页面缓存）
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragments.size
        // Creates one tab per adapter page, so the loop below must come after it to find the tabs
        // it customises.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))


        for (i in 0 until findViewById<TabLayout>(R.id.tab_layout).tabCount) {
            // 使用LayoutInflater加载自定义View
            val customTab =
                LayoutInflater.from(this).inflate(
                    R.layout.view_bottom_tab,
                    window.decorView as ViewGroup,
                    false
                )

            // 获取自定义View的控件，并设置图片和文本
            val imageView = customTab.findViewById<ImageView>(R.id.icon)
            val textView = customTab.findViewById<TextView>(R.id.text)

            imageView.setImageResource(mIconResList[i])
            textView.setText(mTitleList[i])

            // 将自定义View添加到tabLayout中
            findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)?.customView = customTab
        }
    }
}
