/*
 * Shows the current user's resume and lets it be edited before saving. initData requests the
 * resume, fills the text fields and choosers, then requests the job-type list to turn the stored
 * jobIntention into a display name. initEvent sets up several things: the choosers from the common
 * tab list and the job-type list, the health field through a sticky event bus, the avatar area to
 * open a Matisse picker, and the title's right button to ResumeSubmitClickListener. The fields
 * below hold the values the views do not show as plain text: the avatar, the chosen job type and
 * the salary bounds.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.base.BaseActivity
import com.sollerex.shanzhiwang.constants.Constants
import com.sollerex.shanzhiwang.ui.view.chooseview.ChooseView
import com.sollerex.shanzhiwang.ui.view.drawdown.DrawDownBean
import com.sollerex.shanzhiwang.utils.image.ImageLoadUrlUtils
import com.sollerex.shanzhiwang.utils.luban.LuBanUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

class MineResumeActivity(private val layoutId: Int = R.layout.activity_mine_resume) :
    BaseActivity() {
    /**
     * Holds a positionType value, not a list index. It is set from the resume's jobIntention and
     * again whenever the job-intention chooser picks an entry.
     */
    var jobTypePosition = 0
    /**
     * Set from the loaded headImg, falling back to "" when that is null.
     */
    var img: String = ""     //头像
    /**
     * Both salary bounds are kept as strings. They come either from the loaded numbers through
     * toString or from parsing the salary chooser's text in initEvent.
     */
    var slaryMin: String = ""     //期望薪资最小
    var slaryMax: String = ""     //期望薪资最大
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_tab_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_tab_center).text = "我的简历"
    }


    /**
     * Runs two requests in sequence. The job-type request starts only after a resume with non-null
     * data has arrived, because matching needs its jobIntention.
     */
    override fun initData() {
        //获取用户的简历
        mHttpRequestViewModel.getMineResume().observe(this) { baseBean ->
            if (baseBean != null) {
                val data = baseBean.data
                if (data != null) {
                    img = data.headImg ?: ""
                    jobTypePosition = data.jobIntention
                    slaryMin = data.salaryMin.toString()
                    slaryMax = data.salaryMax.toString()
                    ImageLoadUrlUtils.load2Circle(
                        data.headImg,
                        findViewById(R.id.iv_touxiang)
                    )
                    findViewById<EditText>(R.id.et_name).setText(data.username)//姓名
                    findViewById<ChooseView>(R.id.tv_xingbie).setText(data.genderStr)//性别
                    findViewById<EditText>(R.id.et_lianxidianhua).setText(data.contactPhone)//联系电话
                    findViewById<EditText>(R.id.et_nianling).setText(data.age.toString())//年龄
                    findViewById<ChooseView>(R.id.tv_mingzu).setText(data.nation)//民族
                    findViewById<EditText>(R.id.et_juzhudiqu).setText(data.homeAddress)//居住地区
                    findViewById<ChooseView>(R.id.tv_jiaoyuchengdu).setText(data.educationLevel)//教育程度
                    // This request is made again for every resume response. Only the first job
                    // type whose positionType equals jobIntention is shown, and if none matches,
                    // the chooser keeps its previous text.
                    mHttpRequestViewModel.getJobType().observe(this) { data ->
                        if (data != null) {
                            if (data.data != null) {
                                val jobTypeForSearch = data.data.list
                                if (jobTypeForSearch != null) {
                                    val filter =
                                        jobTypeForSearch.filter { it.positionType == baseBean.data.jobIntention }
                                    if (filter.isNotEmpty()) {
                                        findViewById<ChooseView>(R.id.tv_qiuzhiyixiang).setText(filter[0].positionTypeName)
                                    }
                                }
                            }
                        }
                    }


                    findViewById<TextView>(R.id.tv_jiankangzhuangkuang).setText(baseBean.data.health)//健康状况

                    //期望薪资
                    if (baseBean.data.salaryMin >= 25000) {
                        findViewById<ChooseView>(R.id.tv_xinziyaoqiiu).setText(
                            "${baseBean.data.salaryMin}元以上"
                        )
                    } else if (baseBean.data.salaryMin == baseBean.data.salaryMax) {
                        findViewById<ChooseView>(R.id.tv_xinziyaoqiiu).setText(
                            "${baseBean.data.salaryMax}元以下"
                        )
                    } else {

                        findViewById<ChooseView>(R.id.tv_xinziyaoqiiu).setText(
                            "${baseBean.data.salaryMin}-${baseBean.data.salaryMax}元"
                        )
                    }

                    findViewById<EditText>(R.id.et_gongzuojigli).setText(baseBean.data.workExperience)//工作经历
                }
            }
        }
    }


    override fun initEvent() {
        // A sticky observation also receives the last value posted before this activity
        // subscribed. A null value leaves the health text unchanged.
        LiveEventBus.get<String>("get_health_list").observeSticky(this, Observer<String> {
            if (it != null) {
                findViewById<TextView>(R.id.tv_jiankangzhuangkuang).text = it
            }
        })
        findViewById<TextView>(R.id.tv_jiankangzhuangkuang).setOnClickListener {
            startActivity(HealthStatusActivity::class.java)
        }
        // The tab list is used by position: 0 nation, 1 gender, 2 salary, 3 education. It must
        // therefore hold at least four entries.
        mCommonViewModel.geMineTabListData().observe(this) { bean ->
            //民族
            findViewById<ChooseView>(R.id.tv_mingzu).setOnChooseListener(
                bean[0],
                object : ChooseView.OnChooseListener {
                    override fun listener(text: String?, position: Int) {
                    }
                })
            //性别
            findViewById<ChooseView>(R.id.tv_xingbie).setOnChooseListener(
                bean[1],
                object : ChooseView.OnChooseListener {
                    override fun listener(text: String?, position: Int) {
                    }
                })
            //期望薪资
            findViewById<ChooseView>(R.id.tv_xinziyaoqiiu).setOnChooseListener(bean[2],
                object : ChooseView.OnChooseListener {
                    override fun listener(text: String?, position: Int) {
                        // Worked cases: "1000元以下" sets max "1000" and min to the same value.
                        // "25000元以上" sets only min "25000" and leaves max unchanged. "3000-5000元"
                        // splits into "3000" and "5000元", giving min "3000" and max "5000".
                        var datas: List<String>? = null
                        if (text != null) {
                            datas = text.split("-")
                        }
                        if (text.equals("1000元以下")) {
                            slaryMax = text?.split("元以下")?.get(0).toString()
                            slaryMin = slaryMax
                        } else if (text.equals("25000元以上")) {
                            slaryMin = text?.split("元以上")?.get(0).toString()
                        } else {
                            slaryMax = datas?.get(1)?.split("元")?.get(0).toString()
                            slaryMin = datas?.get(0).toString()
                        }
                    }
                })
            //教育程度
            findViewById<ChooseView>(R.id.tv_jiaoyuchengdu).setOnChooseListener(
                bean[3],
                object : ChooseView.OnChooseListener {
                    override fun listener(text: String?, position: Int) {}

                })

            //获取职位类型列表
            mHttpRequestViewModel.getJobType().observe(this) { baseBean ->
                if (baseBean != null) {
                    if (baseBean.data != null) {
                        val jobTypeForSearch = baseBean.data.list
                        if (jobTypeForSearch != null) {
                            val strList = ArrayList<String>()
                            strList.clear()
                            jobTypeForSearch.forEach {
                                strList.add(it.positionTypeName)
                            }
                            val drawDownBean = DrawDownBean(
                                "",
                                strList
                            )
                            //求职意向
                            findViewById<ChooseView>(R.id.tv_qiuzhiyixiang).setOnChooseListener(
                                drawDownBean,
                                object : ChooseView.OnChooseListener {
                                    override fun listener(text: String?, position: Int) {
                                        if (jobTypeForSearch[position] != null) {
                                            jobTypePosition = jobTypeForSearch[position].positionType
                                        }
                                    }
                                })
                        }
                    }
                }
            }
        }
        // Opens the avatar picker from the avatar row. The picked image comes back through
        // onActivityResult.
        initMatisse(findViewById<RelativeLayout>(R.id.rl_choose_avatar))
        findViewById<TextView>(R.id.tv_tab_right).text = "保存"
        findViewById<TextView>(R.id.tv_tab_right).setTextColor(resources.getColor(R.color.blue_45a6fd))
        // The save button hands this activity to ResumeSubmitClickListener.
        findViewById<TextView>(R.id.tv_tab_right).setOnClickListener(
            ResumeSubmitClickListener(this)
        )
    }

    /**
     * 点击后用Matisse选择头像图片
     */
    private fun initMatisse(btn: View) {
        btn.setOnClickListener {
            Matisse.from(this@MineResumeActivity)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .showPreview(true)
                .forResult(Constants.EVENT.REQUEST_MATISSE_CODE_CHOOSE)
        }
    }



    /**
     * Acts only on the Matisse request code with RESULT_OK. The first picked URI is turned into a
     * file path and compressed by LuBan. ResumeCompressListener receives the compressed result,
     * and img is not changed here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Constants.EVENT.REQUEST_MATISSE_CODE_CHOOSE -> {
                if (resultCode == RESULT_OK) {
                    val list = Matisse.obtainResult(data)
                    val filePath = ImageLoadUrlUtils.getFile(list?.get(0))
                    LuBanUtils.compress(
                        filePath,
                        ResumeCompressListener(this)
                    )
                }
            }
        }
    }

}
