/*
 * Holds a user's project settings: a name, a title returned as the cache path, data and backup
 * directories, two ciphers, a key store record, an enabled flag, and a stored window position and
 * size. Each change to a file or a cipher reaches observers as two events. A reset event comes
 * before the field changes, and a typed event carrying the new value comes after it, so observers
 * handling the reset still read the old value through the getters. The title, key store, enabled
 * flag, position and size change without any event.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.Observer;

import javax.crypto.Cipher;

public class ProjectSettings
implements CacheSettings {

  /**
   * @return decryptCipher, which may be null.
   */
  public Cipher getDecryptCipher() {
    return decryptCipher;
  }
  

  /**
   * @return encryptCipher
   */
  public Cipher getEncryptCipher() {
    return encryptCipher;
  }
  

  
  public void setEncryptCipher(Cipher value) {
    observable.notifyEvent(EventType.forIndex(EventType.CIPHER_RESET));
    encryptCipher = value;
    observable.notifyEvent(EventType.create(EventType.ENCRYPT_CIPHER, value));
  }
  

  public void setDecryptCipher(Cipher value) {
    observable.notifyEvent(EventType.forIndex(EventType.CIPHER_RESET));
    decryptCipher = value;
    observable.notifyEvent(EventType.create(EventType.DECRYPT_CIPHER, value));
  }
  
  public String getUserName() {
    return name;
  }

  /**
   * @return title
   */
  public String getCachePath() {
    return title;
  }
  
  public File getCacheDir() {
    return dataFile;
  }
  
  public File getBackupDir() {
    return outputFile;
  }
  
  public boolean isEnabled() {
    return enabled;
  }
  
  
  public void setTitle(String value) {
    title = value;
  }


  public void setOutputFile(File value) {
    observable.notifyEvent(EventType.forIndex(EventType.RESET));
    outputFile = value;
    observable.notifyEvent(EventType.create(EventType.OUTPUT_FILE, value));
  }
  

  public void setDataFile(File value) {
    observable.notifyEvent(EventType.forIndex(EventType.RESET));
    dataFile = value;
    observable.notifyEvent(EventType.create(EventType.DATA_FILE, value));
  }
  
  
  /**
   * Observable.
   */
  private ObservableValue observable;
  private String name;
  private String title;
  private File dataFile, outputFile;
  private Cipher decryptCipher;
  private Cipher encryptCipher;
  private BinaryRecord filter;
  private boolean enabled;
  /**
   * Set by setLocation and returned by getX and getY.
   */
  private int startHour, startMinute;
  private int width, height;
  
  
  public void addObserver(Observer value) {
    observable.addObserver(value);
  }
  
  
  public void removeObserver(Observer value) {
    observable.deleteObserver(value);
  }
  
  
  public BinaryRecord getKeyStore() {
    return filter;
  }
  
  
  public void setKeyStore(BinaryRecord value) {
    filter = value;
  }
  
  
  public void setEnabled(boolean value) {
    enabled = value;
  }
  
  
  public int getX() {
    return startHour;
  }
  
  
  public int getY() {
    return startMinute;
  }
  

  public int getWidth() {
    return width;
  }


  public int getHeight() {
    return height;
  }
  
  
  public void setLocation(int hour, int minute) {
    this.startHour = hour;
    this.startMinute = minute;
  }
  
  
  public void setSize(int w, int h) {
    width = w;
    height = h;
  }
  
  
  private final void createObservable() {
    observable = new ObservableValue(this);
  }
  
  
  public ProjectSettings(String usr, String ttl, File fle, File bkp) {
    super();
    // The observable is created before anything else so that addObserver works as soon as
    // construction ends.
    createObservable();
    name = usr;
    title = ttl;
    dataFile = fle;
    outputFile = bkp;
    enabled = false;
    startHour = 0;
    startMinute = 0;
    width = 800;
    height = 575;
    // Starting from 800 by 575, each side grows by half of the spare screen space, and the height
    // sets 25 pixels aside first. For example, a 1280 by 1024 screen gives 1040 by 787. A screen
    // no larger than a default leaves that side unchanged. Toolkit.getScreenSize throws
    // HeadlessException when there is no display.
    Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
    if (scrSize.width > width)
    width += (scrSize.width - width) / 2;
    if (scrSize.height > height)
    height += (scrSize.height - height - 25) / 2;
  }
  
} // ProjectSettings
