/*
 * Reads a resident ID card through a Bluetooth reader. registerBlueCard connects to the reader at
 * the given address, readCard sends the find, select and read-base-info commands in that order
 * over the connection, and unRegisterBlueCard closes it. Each failed step posts READ_CARD_FAILED
 * with a message to the handler and stops. A successful read passes the card data to readListener,
 * which is built with this reader.
 */
package sunrise.bluetooth;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.protocol.Packet;
import com.renletro.reader.BluetoothPosConnection;
import com.renletro.reader.IdCardReadListener;

/**
 * 蓝牙身份证读卡器：连接读卡器后 readCard() 找卡、选卡、读基本信息，
 * 结果发给 handler：what 为 READ_CARD_SUCCESS 时 obj 是 IdentityCardZ，READ_CARD_FAILED 时 obj 是失败原因
 */
public class SRBluetoothCardReader
{
  public static final int READ_CARD_SUCCESS = 0;
  public static final int READ_CARD_FAILED = -1;

  private static final String TAG = "SRBluetoothCardReader";

  IdentityCardZ identityCard = new IdentityCardZ();
  String cardNo;
  String holderName;

  private final Handler handler;
  private final BluetoothPosConnection connection;
  private final IdCardReadListener readListener = new SRBluetoothCardReader$2(this);

  public SRBluetoothCardReader(Handler handler, Context context)
  {
    this.handler = handler;
    this.connection = new BluetoothPosConnection(context);
  }

  // 连接蓝牙读卡器
  public boolean registerBlueCard(String address)
  {
    // Returns whether the connection succeeded.
    return this.connection.connect(address);
  }

  public void unRegisterBlueCard()
  {
    this.connection.close();
  }

  // 读一次身份证（阻塞，请在子线程调用）：成功返回 true
  public boolean readCard()
  {
    // A closed or never-opened link fails at once with a message, before any exchange is
    // attempted.
    if (!this.connection.isConnected())
    {
      handlerMessage(READ_CARD_FAILED, "读卡器未连接");
      return false;
    }
    Packet find = this.connection.exchange(Packet.command(Packet.CMD_FIND_CARD, null));
    // A null reply and a wrong status are treated alike. The find step expects its own status,
    // SW_FIND_SUCCESS, while the later steps expect SW_SUCCESS.
    if (find == null || find.getStatus() != Packet.SW_FIND_SUCCESS)
    {
      handlerMessage(READ_CARD_FAILED, "未找到身份证，请放好卡");
      return false;
    }
    Packet select = this.connection.exchange(Packet.command(Packet.CMD_SELECT_CARD, null));
    if (select == null || select.getStatus() != Packet.SW_SUCCESS)
    {
      handlerMessage(READ_CARD_FAILED, "选卡失败");
      return false;
    }
    Packet info = this.connection.exchange(Packet.command(Packet.CMD_READ_BASE_INFO, null));
    // The reply is parsed only when it succeeded. A null from fromBaseInfo is reported the same
    // way as a failed read.
    IdentityCardZ card = (info == null || info.getStatus() != Packet.SW_SUCCESS) ? null : IdentityCardZ.fromBaseInfo(info.getData());
    if (card == null)
    {
      handlerMessage(READ_CARD_FAILED, "读卡失败");
      return false;
    }
    Log.d(TAG, "读卡成功 " + card.cardNo);
    // On success nothing is posted to the handler here. The three callbacks receive the card, its
    // avatar and its original bytes, in that order.
    this.readListener.idInfo(card);
    this.readListener.idImage(card.avatar);
    this.readListener.idInfoText(card.originalBytes);
    return true;
  }

  void handlerMessage(int what, Object obj)
  {
    // With no handler, the failure messages are dropped, but readCard still returns false.
    if (this.handler != null)
      this.handler.obtainMessage(what, obj).sendToTarget();
  }
}
