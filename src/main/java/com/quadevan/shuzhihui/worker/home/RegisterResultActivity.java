/*
 * Confirmation screen shown after an application, whose texts depend on the FROM_WHAT extra. SELF
 * keeps the layout's own texts, while OTHER swaps in referral-success texts and relabels the
 * progress button. WEAL, when present, fills the reward row; otherwise the row is hidden. The
 * progress button goes to MainActivity for SELF, or to the referral list for OTHER, closing this
 * screen.
 */
package com.quadevan.shuzhihui.worker.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.worker.MainActivity;
import com.quadevan.shuzhihui.worker.mycenter.TuiJianListActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;

public class RegisterResultActivity extends BaseActivity implements View.OnClickListener{

    private String mFromWhat;
    BaseTitleBar mJobDetailTitle;
    TextView     mTvResult;
    TextView     mTvRemind;
    TextView     mTvReturn;
    LinearLayout mLlReturn;
    TextView mTvProgress;
    /**
     * Extra key whose value must be SELF or OTHER for the texts and the progress button to change.
     */
    public static final String FROM_WHAT="fromWhat";
    public static final String OTHER="EditOtherJiBenActivity";
    public static final String SELF="JobDetailActivity";
    /**
     * Extra key for the reward text; an absent or empty value hides mLlReturn.
     */
    public static final String WEAL="weal";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView( R.layout.activity_register_result);
        super.onCreate(savedInstanceState);

    }



    @Override
    public void initView() {
        mJobDetailTitle = (BaseTitleBar)  findViewById( R.id.job_detail_title );
        mTvResult = (TextView) findViewById( R.id.tv_result );
        mTvRemind = (TextView) findViewById( R.id.tv_remind );
        mTvReturn = (TextView) findViewById( R.id.tv_return );
        mLlReturn = (LinearLayout) findViewById( R.id.ll_return );
        mTvProgress = (TextView) findViewById( R.id.tv_progress );

    }

    @Override
    public void initData() {
        setImmerseLayout(mJobDetailTitle.layout_title);
        mJobDetailTitle.setLeftLayoutClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        } );
        Intent intent=getIntent();
        mFromWhat=intent.getStringExtra(FROM_WHAT);
        String weal= intent.getStringExtra(WEAL);
        // Callers must supply FROM_WHAT, because a switch on a null String throws a
        // NullPointerException. Any other value leaves the layout unchanged.
        switch (mFromWhat){
            // SELF keeps the layout's default result and reminder texts; only the reward row is
            // adjusted.
            case SELF:
                if (TextUtils.isEmpty( weal )){
                    mLlReturn.setVisibility( View.GONE );
                }else {
                    mTvReturn.setText(weal);
                }
                break;
            case OTHER:
                mTvResult.setText( "恭喜你推荐成功" );
                mTvRemind.setText( "推荐奖请到个人钱包中结算" );
                if (TextUtils.isEmpty( weal )){
                    mLlReturn.setVisibility( View.GONE );
                }else {
                    mTvReturn.setText(weal);
                }
                mTvProgress.setText( "我的推荐" );
                break;
        }
    }

    @Override
    public void addListener() {
        mTvProgress.setOnClickListener( this );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_progress:
                // TextUtils.equals tolerates a null mFromWhat. The SELF branch leaves this screen
                // on the back stack, while the OTHER branch finishes it.
                if (TextUtils.equals(mFromWhat,SELF)){
                    //自己的岗位查看任务进度
                    Intent mainIntent =new Intent(RegisterResultActivity.this,MainActivity.class);
                    // Tells MainActivity that it was opened from this result screen.
                    mainIntent.putExtra("fromWhat","RegisterResultActivity");
                    startActivity( mainIntent );
                }else if (TextUtils.equals(mFromWhat,OTHER)){
                    //他人查看推荐详情
                    Intent intent = new Intent( RegisterResultActivity.this, TuiJianListActivity.class );
                    // Opens the referral list with postOrMine set to "mine".
                    intent.putExtra( "postOrMine", "mine" );
                    startActivity( intent );
                    finish();
                }
                break;
        }
    }
}
