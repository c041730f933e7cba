/*
 * Reads and writes SIM and bank cards through a Bluetooth POS connection. It serves as the
 * CardChannel that SimCardCommands sends its byte commands through, and it wraps each operation in
 * power-on, command and power-off or close steps. registerBluePos must connect first. Methods that
 * check registered close the connection in finally and clear the flag, so the next such call needs
 * a new registerBluePos. The others only power the card off and leave the link open.
 */
package sunrise.bluetooth;

import android.content.Context;
import android.util.Log;

import com.renletro.card.CardChannel;
import com.renletro.card.SimCardCommands;
import com.renletro.format.HexFormatter;
import com.renletro.icardreader.model.IDReadCardInfo;
import com.renletro.reader.BluetoothPosConnection;

public class SRBtPosReader
  implements CardChannel
{
  private String tag;
  /**
   * Set only by registerBluePos and cleared by closedReader; the guarded methods refuse to work
   * while it is false.
   */
  private boolean registered = false;
  private BluetoothPosConnection reader;

  public SRBtPosReader(Context context)
  {
    // getClass() gives the runtime class, so a subclass logs under its own name.
    this.tag = getClass().getName();
    this.reader = new BluetoothPosConnection(context);
  }

  // Leaves the reader open so that writeSimCard can go on with the SMS number.
  private int writeIMSItoUnicom(String imsi)
  {
    try
    {
      if (!this.registered)
      {
        Log.e(this.tag, "未连接写卡器");
        // String status codes are turned into ints here. A non-numeric code would throw, land in
        // the catch and yield 0.
        return Integer.parseInt(IDReadCardInfo.RES_CARD_NO_DERVICE);
      }
      if (!cardPowerOn())
      {
        Log.e(this.tag, "上电失败");
        return Integer.parseInt(IDReadCardInfo.RES_CARD_FAILED);
      }
      SimCardCommands commands = new SimCardCommands(this);
      return commands.writeImsi(imsi);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Reached only after an exception. writeSimCard needs exactly 1, so 0 counts as failure there.
    return 0;
  }

  @Override
  public void cardPowerOff()
  {
    this.reader.powerOff();
  }

  public boolean cardPowerOn()
  {
    return this.reader.powerOn();
  }

  public void closedReader()
  {
    System.out.println("关闭阅读器");
    try
    {
      this.reader.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Cleared even if close threw, so a later guarded call reports no device until registerBluePos
    // succeeds again.
    this.registered = false;
  }

  public String queryImsi()
  {
    try
    {
      // The finally block still runs on these early returns, closing the reader and clearing
      // registered.
      if (!this.registered)
        return IDReadCardInfo.RES_CARD_NO_DERVICE;
      if (!cardPowerOn())
        return IDReadCardInfo.RES_CARD_FAILED;
      SimCardCommands commands = new SimCardCommands(this);
      return commands.readImsi();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // "-1" marks an exception, distinct from the two status codes above.
      return "-1";
    }
    finally
    {
      closedReader();
    }
  }

  public String queryPhoneNumber()
  {
    try
    {
      if (!this.registered)
        return IDReadCardInfo.RES_CARD_NO_DERVICE;
      if (!cardPowerOn())
        return IDReadCardInfo.RES_CARD_FAILED;
      SimCardCommands commands = new SimCardCommands(this);
      return commands.readPhoneNumber();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return "-1";
    }
    finally
    {
      closedReader();
    }
  }

  public String queryUsimNo()
  {
    try
    {
      if (!this.registered)
        return IDReadCardInfo.RES_CARD_NO_DERVICE;
      if (!cardPowerOn())
        return IDReadCardInfo.RES_CARD_FAILED;
      SimCardCommands commands = new SimCardCommands(this);
      return commands.readIccid();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return "-1";
    }
    finally
    {
      closedReader();
    }
  }

  public String readBankCardNum()
  {
    // There is no registered check, and the card is only powered off rather than the connection
    // being closed.
    if (!cardPowerOn())
      return IDReadCardInfo.RES_CARD_FAILED;
    SimCardCommands commands = new SimCardCommands(this);
    String cardNum = commands.readBankCardNum();
    cardPowerOff();
    return cardNum;
  }

  public IDReadCardInfo readCardInfo()
  {
    IDReadCardInfo info = new IDReadCardInfo();
    try
    {
      if (!this.registered)
      {
        info.retCode = IDReadCardInfo.RES_CARD_NO_DERVICE;
        return info;
      }
      if (!cardPowerOn())
      {
        info.retCode = IDReadCardInfo.RES_CARD_FAILED;
        return info;
      }
      SimCardCommands commands = new SimCardCommands(this);
      String imsi = commands.readImsi();
      String iccid = commands.readIccid();
      // A card without a readable IMSI is reported as type "1".
      info.CARDTYPE = (("-1".equalsIgnoreCase(imsi)) ? "1" : "0");
      // A failed ICCID read overrides success even if the IMSI was read. ICCID is then set to an
      // empty string.
      if ("-1".equalsIgnoreCase(iccid))
      {
        info.retCode = IDReadCardInfo.RES_CARD_FAILED;
        info.ICCID = "";
      }
      else
      {
        info.retCode = IDReadCardInfo.RES_CARD_SUCCESS;
        info.ICCID = iccid;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      info.retCode = IDReadCardInfo.RES_CARD_FAILED;
    }
    finally
    {
      // Runs on every path, including the early returns, so readCardInfo leaves the connection
      // closed.
      closedReader();
    }
    return info;
  }

  public String readMobileCardAllInfo()
  {
    if (!cardPowerOn())
      return "-2";
    SimCardCommands commands = new SimCardCommands(this);
    String result = commands.readAllInfo();
    if (result.equals("-1"))
      result = commands.readAllInfoFallback();
    cardPowerOff();
    return result;
  }

  public String readMobileCardInfo()
  {
    if (!cardPowerOn())
      return "-2";
    SimCardCommands commands = new SimCardCommands(this);
    String result = commands.readMobileCardInfo();
    cardPowerOff();
    return result;
  }

  public String readMobileICCardSN()
  {
    if (!cardPowerOn())
      return "-2";
    SimCardCommands commands = new SimCardCommands(this);
    String serial = commands.readCardSn();
    cardPowerOff();
    // Unlike readMobileCardAllInfo, the fallback runs after a fresh power-off and power-on. A
    // failed second power-on returns "-2".
    if (serial.equals("-1"))
    {
      if (!cardPowerOn())
        return "-2";
      serial = commands.readCardSnFallback();
      cardPowerOff();
    }
    return serial;
  }

  public int readSimICCID(byte[] buffer)
  {
    try
    {
      // This closes the reader as a side effect, so callers must register again before another
      // guarded call.
      IDReadCardInfo info = readCardInfo();
      // Returns 1 for card type "1", 0 for type "0" and -1 otherwise, copying the ICCID bytes to
      // the start of buffer. A buffer shorter than the ICCID makes arraycopy throw, which also
      // yields -1.
      if (info.retCode.equals("0"))
      {
        if (info.CARDTYPE.equals("1"))
        {
          byte[] iccidBytes = info.ICCID.getBytes();
          System.arraycopy(iccidBytes, 0, buffer, 0, iccidBytes.length);
          return 1;
        }
        if (info.CARDTYPE.equals("0"))
        {
          byte[] iccidBytes = info.ICCID.getBytes();
          System.arraycopy(iccidBytes, 0, buffer, 0, iccidBytes.length);
          return 0;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return -1;
  }

  public boolean registerBluePos(String address)
  {
    // connect's result becomes the flag, so a failed connect also clears an earlier registration.
    this.registered = this.reader.connect(address);
    return this.registered;
  }

  @Override
  public byte[] transmitCard(byte[] command)
  {
    // Commands cross the link as hex text: the request is formatted to hex, sent, logged together
    // with the reply, and the hex reply is turned back into bytes.
    String request = HexFormatter.toHex(command, 0, 0, command.length);
    String response = this.reader.transmit(request);
    Log.d(this.tag, request + "\n" + response);
    return HexFormatter.toBytes(response);
  }

  public int writeIMSI(String imsi)
  {
    try
    {
      if (!this.registered)
        return Integer.parseInt(IDReadCardInfo.RES_CARD_NO_DERVICE);
      if (!cardPowerOn())
        return Integer.parseInt(IDReadCardInfo.RES_CARD_FAILED);
      SimCardCommands commands = new SimCardCommands(this);
      return commands.writeImsi(imsi);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Unlike writeIMSItoUnicom, this closes the reader, so it suits a single IMSI write.
      closedReader();
    }
    return 0;
  }

  public int writeMSGNumber(String number, byte mode)
  {
    try
    {
      if (!this.registered)
      {
        Log.e(this.tag, "未连接写卡器");
        return Integer.parseInt(IDReadCardInfo.RES_CARD_NO_DERVICE);
      }
      if (!cardPowerOn())
      {
        Log.e(this.tag, "上电失败");
        return Integer.parseInt(IDReadCardInfo.RES_CARD_FAILED);
      }
      SimCardCommands commands = new SimCardCommands(this);
      return commands.writeSmsNumber(number, mode);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      closedReader();
    }
    return 0;
  }

  public String writeMobileCard(String data)
  {
    if (!cardPowerOn())
      return "-2";
    SimCardCommands commands = new SimCardCommands(this);
    String result = commands.writeMobileCard(data);
    cardPowerOff();
    return result;
  }

  public String writeMobileCardSicuan(String data)
  {
    if (!cardPowerOn())
      return "-2";
    SimCardCommands commands = new SimCardCommands(this);
    String result = commands.writeMobileCardSichuan(data);
    cardPowerOff();
    return result;
  }

  public String writeScaleCard(String value1, String value2, String value3, String value4)
  {
    try
    {
      if (!this.registered)
        return "-3";
      if (!cardPowerOn())
        return "-3";
      SimCardCommands commands = new SimCardCommands(this);
      String result = commands.writeScaleCard(value1, value2, value3, value4);
      Log.d("DEBUG", result + "");
      if ("0".equals(result))
        return "0";
      // On failure the second "||"-separated part is returned.
      String errorPart = result.split("\\|\\|")[1];
      return errorPart;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      closedReader();
    }
    return "-3";
  }

  public boolean writeSimCard(String imsi, String smsNo)
  {
    System.out.println("写入IMSI:" + imsi + ",smsNo:" + smsNo);
    // The SMS number is written only after the IMSI write returns 1. writeMSGNumber then closes
    // the reader that writeIMSItoUnicom left open.
    if (writeIMSItoUnicom(imsi) != 1)
      return false;
    return writeMSGNumber(smsNo, (byte)0) == 1;
  }
}
