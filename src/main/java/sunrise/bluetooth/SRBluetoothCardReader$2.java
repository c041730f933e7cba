/*
 * Receives ID-card read callbacks and stores the results on the owning SRBluetoothCardReader.
 * idInfo must come first: it replaces the reader's identityCard, copies its number and holder
 * name, and reports the card through handlerMessage with code 0. idImage and idInfoText write onto
 * whichever card object is current at that moment.
 */
package sunrise.bluetooth;

import com.renletro.card.ByteDecoder;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader.IdCardReadListener;

class SRBluetoothCardReader$2
  implements IdCardReadListener
{
  final SRBluetoothCardReader cardReader;

  SRBluetoothCardReader$2(SRBluetoothCardReader cardReader)
  {
    this.cardReader = cardReader;
  }

  @Override
  public void idImage(byte[] avatar)
  {
    this.cardReader.identityCard.avatar = avatar;
  }

  @Override
  public void idInfo(IdentityCardZ card)
  {
    try
    {
      this.cardReader.identityCard = card;
      this.cardReader.cardNo = this.cardReader.identityCard.cardNo;
      this.cardReader.holderName = this.cardReader.identityCard.name;
      this.cardReader.handlerMessage(0, this.cardReader.identityCard);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void idInfoText(byte[] originalBytes)
  {
    this.cardReader.identityCard.originalBytes = originalBytes;
    this.cardReader.identityCard.originalString = ByteDecoder.decode(originalBytes);
  }

  @Override
  public void onNetDelayChange(long delay)
  {
  }
}
