/*
 * Shows the user's profile in editable fields and sends edits back to the server. initData fills
 * the fields from the getUserInfo LiveData. initEvent gives the two ChooseViews their option lists
 * and turns the right tab into a save button. Saving checks each field in order, stops at the
 * first failure, then posts the values; on the reply it clears a stored flag, shows the message
 * and closes.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.annotation.SuppressLint
import android.widget.EditText
import android.widget.TextView
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.ui.view.chooseview.ChooseView
import com.task.utils.checkBlank
import com.task.utils.isPhone
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils

/**
 * 个人信息
 */
@SuppressLint("Registered")
class PersonalInformationActivity(private val layoutId: Int = R.layout.activity_personal_information) :
    BaseActivity() {
    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        findViewById<TextView>(R.id.tv_tab_left).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_tab_center).text = "个人信息"
    }

    override fun initData() {
        mHttpRequestViewModel.getUserInfo().observe(this) { data ->
            data?.let {
                // Fields are filled only when both the response and its data are non-null;
                // otherwise they keep their layout text.
                it.data?.let { b ->
                    findViewById<EditText>(R.id.et_age).setText(b.age.toString())
                    findViewById<EditText>(R.id.et_contactPhone).setText(b.contactPhone)
                    // Gender code 0 shows as 男 and every other code shows as 女, so a code of 2
                    // also shows 女.
                    findViewById<ChooseView>(R.id.tv_mingzus).text = if (b.gender==0) "男" else "女"
                    findViewById<EditText>(R.id.et_homeAddress).setText(b.homeAddress)
                    findViewById<ChooseView>(R.id.et_nations).setText(b.nation)
                    findViewById<EditText>(R.id.et_username).setText(b.username)
                }
            }
        }
    }

    override fun initEvent() {
        // The option lists arrive through LiveData, so the ChooseViews get their choices only
        // after it emits; index 1 feeds tv_mingzus and index 0 feeds et_nations.
        mCommonViewModel.geMineTabListData().observe(this) { data ->

            findViewById<ChooseView>(R.id.tv_mingzus).setOnChooseListener(
                data[1], object : ChooseView.OnChooseListener {
                    override fun listener(chooseStr: String?, position: Int) {

                    }
                })
            findViewById<ChooseView>(R.id.et_nations).setOnChooseListener(
                data[0], object : ChooseView.OnChooseListener {
                    override fun listener(chooseStr: String?, position: Int) {

                    }
                })

        }
        findViewById<TextView>(R.id.tv_tab_right).text = "保存"
        findViewById<TextView>(R.id.tv_tab_right).setTextColor(resources.getColor(R.color.blue_45a6fd))
        findViewById<TextView>(R.id.tv_tab_right).setOnClickListener {
            // Each check yields null on failure, and the elvis return ends the click there, so
            // later fields go unchecked and nothing is posted.
            val et_age = findViewById<EditText>(R.id.et_age).checkBlank("年龄不能为空") ?: return@setOnClickListener
            val et_contactPhone = findViewById<EditText>(R.id.et_contactPhone).isPhone("联系电话不正确") ?: return@setOnClickListener
            val tv_mingzus = findViewById<ChooseView>(R.id.tv_mingzus).checkBlank("请输入男/女") ?: return@setOnClickListener
            // Reverses the load mapping: only the exact text 男 becomes "0", and 女 or any other
            // non-blank text is sent as "1".
            val gender = if (tv_mingzus.equals("男")) "0" else "1"
            val et_homeAddress = findViewById<EditText>(R.id.et_homeAddress).checkBlank("地址不能为空") ?: return@setOnClickListener
            val et_nations = findViewById<ChooseView>(R.id.et_nations).checkBlank("民族不能为空") ?: return@setOnClickListener
            val et_username = findViewById<EditText>(R.id.et_username).checkBlank("姓名不能为空") ?: return@setOnClickListener
            // Arguments must follow postUserInfo's order: age, phone, gender code, address,
            // nation, username.
            mHttpRequestViewModel.postUserInfo(et_age,et_contactPhone,gender,et_homeAddress,et_nations,et_username)
                .observe(this) { data ->
                MMKVUtils.putBoolean("IS_SHOW_DIALOG_MAIN", false)
                toast(data.msg)
                finish()
            }



        }
    }

}
