/*
 * Lets the user tick health conditions from a fixed list, or mark none, then posts the picks as
 * one comma-separated string on the "get_health_list" LiveEventBus channel and closes. The
 * multi-choice view and the none button both write the shared chooseList, and whichever acted last
 * decides what is sent.
 */
package com.sollerex.shanzhiwang.ui.activity

import com.jeremyliao.liveeventbus.LiveEventBus
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.ui.view.choosemultview.ChooseMultView
import kotlinx.android.synthetic.main.activity_health_status.*

/**
 * 健康状况
 */
class HealthStatusActivity @JvmOverloads constructor(private val layoutId: Int = R.layout.activity_health_status) : BaseActivity() {
    override fun getLayoutId() = layoutId
    var chooseList = hashSetOf<String>()
    override fun initView() {
        tv_tab_left.setOnClickListener { onBackPressed() }
        tv_tab_center.text = "健康状况"
    }

    override fun initEvent() {
        val list = arrayListOf<String>("残疾", "高血压", "脂肪肝", "糖尿病", "冠心病", "高血脂", "支气管炎", "肾脏病", "肿瘤", "其他病")
        chooseview.setOnChooseMultListener(list,object :ChooseMultView.OnChooseMultListener{
            override fun listener(s: HashSet<String>) {
                // Replaces the whole set, so a later pick in the view drops the "无" marker added
                // by the none button.
                chooseList = s
            }
        })


        ct_wubing.setOnClickListener {
            ct_wubing.toggle()
            // Every click, whether it checks or unchecks the button, leaves only "无" in the set.
            chooseList.clear()
            chooseList.add("无")
        }

        // An empty set sends nothing and keeps the screen open; {"高血压","糖尿病"} is sent as "高血压,
        // 糖尿病", in the set's iteration order.
        btn_commit.setOnClickListener {
            // strip the surrounding brackets from the set's string form
            chooseList.toString().takeIf { it != "[]" }?.let { it.substring(1, it.length - 1) }?.let {
                LiveEventBus.get<String>("get_health_list").post(it)
                finish()
            }
        }
    }
}
