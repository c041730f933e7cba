/*
 * Reads an ID card through a paired Bluetooth card reader and passes the result to
 * SfzInfoShowActivity. readCard picks the first bonded device's address, then connects and reads
 * on a worker thread. Results come back as READ_CARD_SUCCESS or READ_CARD_FAILED messages on
 * handler. Each message ends loading and clears mReading; a success builds an SfzBean and opens
 * the display screen, and a failure shows the error text. The reader is created in initData with
 * this handler and released in onDestroy.
 */
package com.quadevan.shuzhihui.worker.mycenter.readsfz;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.SfzBean;
import com.quadevan.shuzhihui.worker.mycenter.readsfz.bluetooth.RequestPermissionUtil;
import com.renletro.icardreader.model.IdentityCardZ;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.ToastUtils;

import java.util.Set;

import sunrise.bluetooth.SRBluetoothCardReader;

/**
 * 读身份证：连接已配对的蓝牙读卡器读卡，读出的信息交给 SfzInfoShowActivity 回显上传
 */
public class MainReadSfzActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar titleBar;
    private TextView tvState;
    private TextView tvRead;
    private TextView tvList;

    private SRBluetoothCardReader mReader;
    /**
     * Set when a read starts and cleared only in handleMessage, so taps on the read button are
     * ignored until a message for the current read arrives.
     */
    private boolean mReading;

    /**
     * A Handler built without a Looper binds to the creating thread, which is the main thread
     * here, so handleMessage may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, of either kind or any other code, ends loading and allows a new read
            // before the switch runs.
            stopLoading();
            mReading = false;
            switch (msg.what) {
                case SRBluetoothCardReader.READ_CARD_SUCCESS:
                    IdentityCardZ card = (IdentityCardZ) msg.obj;
                    tvState.setText("读卡成功");
                    // Six card fields are copied into the bean; the card's ethnicity is stored as
                    // nationality and authority as organ.
                    SfzBean sfzBean = new SfzBean();
                    sfzBean.setName(card.name);
                    sfzBean.setNationality(card.ethnicity);
                    sfzBean.setIdNumber(card.cardNo);
                    sfzBean.setAddress(card.address);
                    sfzBean.setOrgan(card.authority);
                    sfzBean.setPeriod(card.period);
                    Intent intent = new Intent(MainReadSfzActivity.this, SfzInfoShowActivity.class);
                    intent.putExtra(SfzInfoShowActivity.SFZ_INFO, sfzBean);
                    startActivity(intent);
                    break;
                case SRBluetoothCardReader.READ_CARD_FAILED:
                    // Concatenating with "" turns the object into text and a null into "null"; for
                    // a failed connect from readCard it is "读卡器连接失败".
                    tvState.setText("" + msg.obj);
                    ToastUtils.showToast("" + msg.obj, 500);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_read_sfz);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvRead = (TextView) findViewById(R.id.tv_read);
        tvList = (TextView) findViewById(R.id.tv_list);
    }

    @Override
    public void initData() {
        titleBar.setTitle("读身份证");
        titleBar.setRightTxt("设置");
        setImmerseLayout(titleBar.layout_title);
        tvState.setText("请将身份证放在读卡器上");
        // Asks for the Bluetooth connect permission on every start; the reader is created on the
        // next line whatever the answer.
        RequestPermissionUtil.request(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT});
        mReader = new SRBluetoothCardReader(handler, this);
    }

    @Override
    public void addListener() {
        titleBar.setLeftLayoutClickListener(this);
        titleBar.setRightLayoutClickListener2(this);
        tvRead.setOnClickListener(this);
        tvList.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2:
                startActivity(new Intent(this, ReadSfzSettingActivity.class));
                break;
            case R.id.tv_read:
                readCard();
                break;
            case R.id.tv_list:
                Intent intent = new Intent(this, SfzListActivity.class);
                intent.putExtra(SfzListActivity.FROM_WHERE, SfzListActivity.PERSON);
                startActivity(intent);
                break;
        }
    }

    /**
     * 读卡器为第一个已配对的蓝牙设备
     */
    private String readerAddress() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        return devices == null || devices.isEmpty() ? null : devices.iterator().next().getAddress();
    }

    /**
     * Returns early while a read is running. Otherwise it needs a bonded device, marks the read as
     * started and shows loading before the worker thread starts.
     */
    private void readCard() {
        if (mReading) {
            return;
        }
        final String address = readerAddress();
        if (address == null) {
            ToastUtils.showToast("请先在系统设置中配对蓝牙读卡器", 500);
            return;
        }
        mReading = true;
        tvState.setText("正在读卡...");
        startLoading();
        // Connecting and reading block, so they run off the main thread. This thread reports only
        // a failed connect itself; the reader was given the handler at construction.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mReader.registerBlueCard(address)) {
                    mReader.readCard();
                } else {
                    handler.obtainMessage(SRBluetoothCardReader.READ_CARD_FAILED, "读卡器连接失败").sendToTarget();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mReader exists only if initData ran, which sets it before any click can start a read.
        mReader.unRegisterBlueCard();
    }
}
