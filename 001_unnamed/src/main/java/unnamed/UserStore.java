package unnamed;

import com.sun.crypto.provider.SunJCE;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLEncoder;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.NullCipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class UserStore implements SecretStore, Observer {

    public static final String dataDir = System.getProperty("user.home")+"/Fundtrack_Data/";

    private static final String PBE_ALGORITHM = "PBEWithMD5AndDES";
    private static final String CIPHER_MODE = "ECB";
    private static final String PADDING = "NoPadding";
    private static final String DATA_VERSION = "1.0";

    private static final String[] EMPTY_STRINGS = new String[0];
    private static final UserStore INSTANCE
        = new UserStore(new File(dataDir + "tmusers.xml"));

    private static final String AUTH_URL = "http://www.fundtrack.example/secure/";

    private static SecretKeyFactory keyFactory;
    private static Cipher cipher;

    private List users;
    private String currentUser;
    private List userNames;
    private File usersFile;
    private boolean ready = false;
    private int licenseDays;
    private boolean trial;
    private int pendingCount;
    private String authQuery;

    public synchronized void initCrypto()
            throws NoSuchAlgorithmException, NoSuchPaddingException {
        Security.addProvider(new SunJCE());
        keyFactory = SecretKeyFactory.getInstance(PBE_ALGORITHM);
        cipher = Cipher.getInstance(PBE_ALGORITHM);
        ready = true;
        notifyAll();
    }

    public synchronized boolean isLocked() {
        return ready;
    }

    public static UserStore getInstance() {
        return INSTANCE;
    }

    public String getName() {
        return currentUser;
    }

    public String[] getNames() {
        return (String[]) userNames.toArray(EMPTY_STRINGS);
    }

    public int size() {
        return users.size();
    }

    public boolean store(CacheSettings credentials, char[] password) {
        users.add(credentials);
        userNames.add(credentials.getUserName());
        try {
            createKey(credentials, password);
        } catch (Exception _ex) {
            _ex.printStackTrace();
            return false;
        }
        return save(credentials.getUserName(), password);
    }

    public boolean removeUser(CacheSettings credentials) {
        return users.remove(credentials);
    }

    public String lookup(String userName) {
        CacheSettings credentials;
        Iterator iterator = users.iterator();
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            credentials = (CacheSettings)iterator.next();
        } while (!credentials.getUserName().equals(userName));
        return credentials.getCachePath();
    }

    public boolean contains(String userName) {
        CacheSettings credentials;
        Iterator iterator = users.iterator();
        do {
            if (!iterator.hasNext()) {
                return false;
            }
            credentials = (CacheSettings)iterator.next();
        } while (!credentials.getUserName().equals(userName));
        return credentials.isEnabled();
    }

    public boolean save(String userName, char[] password) {
        CacheSettings credentials;
        Iterator iterator = users.iterator();
        do {
            if (!iterator.hasNext()) {
                return false;
            }
            credentials = (CacheSettings)iterator.next();
        } while (!credentials.getUserName().equals(userName));
        if (loginUser(credentials, password)) {
            currentUser = userName;
            credentials.addObserver(this);
            return true;
        }
        return false;
    }

    public boolean authenticate(String userName) {
        FormRequest request;
        String userNameEncoded;
        MessageDigest md;
        byte[] userNameHash;
        StringBuffer responseBuffer;
        String pendingString;

        try {
            md = MessageDigest.getInstance("SHA");
            userNameHash = md.digest(userName.getBytes());
            userNameEncoded = URLEncoder.encode(TextUtil.toHex(userNameHash));

            URL authUrl =
                new URL(
                    AUTH_URL + "mon_auth.php" + "?"
                    + authQuery + "&sha1=" + userNameEncoded);

            request = new FormRequest(authUrl, null);

            responseBuffer = new StringBuffer();

            PageRequest response =
                PageFetcher.getInstance().fetch(request, responseBuffer,
                    null, false);

            if (response.getUrl().getPath().endsWith("mon_auth.php")) {
                pendingString = responseBuffer.toString().trim();

                if (pendingString.startsWith("TRIAL")) {
                    trial = true;
                    pendingString = pendingString.substring(5).trim();
                }

                if (pendingString.length() > 0)
                    licenseDays = Integer.parseInt(pendingString);
                else licenseDays = -1;
            } else {
                licenseDays = -1;
            }
        } catch (IOException _ex) {
            _ex.printStackTrace();
            licenseDays = 0;
        } catch (NoSuchAlgorithmException _ex) {
            _ex.printStackTrace();
            licenseDays = 0;
        }

        return (licenseDays > 0 ? true : false);
    }

    public int getLicenseDays() {
        return licenseDays;
    }

    public boolean isTrial() {
        return trial;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public boolean createUser(CacheSettings credentials, char[] password) {
        if (authenticate(credentials.getUserName())) {
            return store(credentials, password);
        } else {
            return false;
        }
    }

    public boolean verify(String username, char[] password) {
        return false;
    }

    public void clear() {
        Application.getInstance().getMainWindow().setEnabled(false);

        try {
            saveUsers();
            Application.getInstance().close();
        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }

    public boolean changePassword(
        CacheSettings credentials, char[] oldPassword,
        char[] newPassword) {
        BinaryRecord keyRecord = credentials.getKeyStore();

        try {
            if (keyRecord == null) {
                createKey(credentials, newPassword);
            } else {
                wrapKey(keyRecord, newPassword, unwrapKey(keyRecord, oldPassword));
            }
        } catch (Exception _ex) {
            _ex.printStackTrace();
            return false;
        } finally {
            Arrays.fill(oldPassword, '\u0000');
            Arrays.fill(newPassword, '\u0000');
        }

        return true;
    }

    private final void createKey(CacheSettings credentials, char[] password)
            throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("Blowfish");
        SecureRandom random = CheckConstants.getSecureRandom();

        keyGenerator.init(random);

        Key key = keyGenerator.generateKey();
        BinaryRecord keyRecord = new RequestData();

        keyRecord.setPath(key.getAlgorithm());
        keyRecord.setTitle(CIPHER_MODE);
        keyRecord.setLabel(PADDING);
        keyRecord.setSize(3);
        keyRecord.setBytes(random.generateSeed(0x8));
        keyRecord.setCount(1000);

        wrapKey(keyRecord, password, key);

        credentials.setKeyStore(keyRecord);
        configureCiphers(key, credentials);
    }

    private final void wrapKey(BinaryRecord keyRecord, char[] password, Key key)
            throws Exception {
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password);

        PBEParameterSpec pbeSpec =
            new PBEParameterSpec(keyRecord.getBytes(), keyRecord.getCount());

        if (keyFactory == null) initCrypto();
        SecretKey secretKey = keyFactory.generateSecret(pbeKeySpec);

        cipher.init(3, secretKey, pbeSpec);
        keyRecord.setExtra(cipher.wrap(key));
    }

    private final Key unwrapKey(BinaryRecord keyRecord, char[] password)
            throws Exception {
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password);

        PBEParameterSpec pbeSpec =
            new PBEParameterSpec(keyRecord.getBytes(), keyRecord.getCount());

        if (keyFactory == null) initCrypto();

        SecretKey secretKey = keyFactory.generateSecret(pbeKeySpec);

        cipher.init(4, secretKey, pbeSpec);

        return cipher.unwrap(
            keyRecord.getExtra(), keyRecord.getTitle(),
            keyRecord.getSize());
    }

    private final boolean loginUser(CacheSettings credentials, char[] password) {
        credentials.setEnabled(true);
        try {
            saveUsers();
        } catch (IOException _ex) {
            _ex.printStackTrace();
        }

        String dataVersion;
        BinaryRecord keyRecord;
        try {
            dataVersion = readDataVersion(credentials);
            keyRecord = credentials.getKeyStore();

            if (keyRecord == null) {
                // No stored key: the data is not encrypted.
                CheckConstants.defaultIndex = 1;

                credentials.setEncryptCipher(new NullCipher());
                credentials.setDecryptCipher(new NullCipher());
            } else {
                configureCiphers(unwrapKey(keyRecord, password), credentials);
            }

            Application.create(credentials, DecoderFactory.createDecoder(credentials, dataVersion));
        } catch (Exception _ex) {
            _ex.printStackTrace();

            credentials.setEnabled(false);

            try {
                saveUsers();
            } catch (IOException _ex2) {
                _ex2.printStackTrace();
                return false;
            }

            return false;
        } finally {
            Arrays.fill(password, '\u0000');
        }

        return true;
    }

    private final void configureCiphers(Key key, CacheSettings credentials)
            throws Exception {
        BinaryRecord keyRecord = credentials.getKeyStore();
        Cipher decryptCipher =
            Cipher.getInstance(
                keyRecord.getTitle() + '/'
                + keyRecord.getLabel() + '/'
                + keyRecord.getPath());

        CheckConstants.defaultIndex = decryptCipher.getBlockSize();

        decryptCipher.init(2, key);

        if (keyRecord.getPath().equals(PADDING)) keyRecord.setLabel("PKCS5Padding");

        Cipher encryptCipher =
            Cipher.getInstance(
                keyRecord.getTitle() + '/'
                + keyRecord.getLabel() + '/'
                + keyRecord.getPath());

        encryptCipher.init(1, key);

        credentials.setEncryptCipher(encryptCipher);
        credentials.setDecryptCipher(decryptCipher);
    }

    private final String readDataVersion(CacheSettings credentials)
            throws Exception {
        RandomAccessFile raf = new RandomAccessFile(credentials.getCacheDir(), "r");
        byte[] buffer = new byte[2048];

        raf.seek(Math.max(raf.length() - (long) buffer.length, 0L));

        int bytesRead = FileIo.readDecrypted(raf, buffer, 0, buffer.length, null);

        String s;

        if (bytesRead <= 0) {
            raf.close();
            return DATA_VERSION;
        }

        raf.close();
        s = new String(buffer, 0, bytesRead, "US-ASCII");

        if (s.lastIndexOf("<data_version>") < 0) {
            ZipFile zip = new ZipFile(credentials.getCacheDir());

            InputStream in = zip.getInputStream(zip.getEntry("metadata"));
            bytesRead = in.read(buffer);

            in.close();
            zip.close();

            s = new String(buffer, 0, bytesRead, "US-ASCII");
        }

        BinaryRecord keyRecord = PasswordDataCodec.parsePasswordData(s, buffer);

        // Without password data the file is not encrypted and there is no record to complete.
        if (keyRecord != null && keyRecord.getLabel() == null) {
            keyRecord.setTitle(CIPHER_MODE);
        }

        if (keyRecord != null && keyRecord.getPath() == null) {
            keyRecord.setLabel(PADDING);
        }

        credentials.setKeyStore(keyRecord);

        return TextUtil.extractBetween("<data_version>", "</data_version>", s);
    }

    private final void saveUsers() throws IOException {
        OutputStream out = new BufferedOutputStream(new FileOutputStream(usersFile));
        StringBuffer buffer = new StringBuffer();

        for (Iterator it = users.iterator(); it.hasNext(); ) {
            CacheSettings credentials = (CacheSettings) it.next();

            // The logged-in user is written first.
            if (credentials.getUserName().equals(currentUser)) {
                buffer.insert(0, UserInfoXml.toXml(credentials).append('\n'));
            } else {
                buffer.append(UserInfoXml.toXml(credentials)).append('\n');
            }
        }

        buffer.append("</users>");
        out.write("<?xml version=\"1.0\"?>\n".getBytes(CheckConstants.defaultCharset));
        out.write("<users>".getBytes(CheckConstants.defaultCharset));
        out.write(buffer.toString().getBytes(CheckConstants.defaultCharset));
        out.flush();
        out.close();
    }

    public void update(Observable source, Object arg) {
        if (arg instanceof EventType) {
            EventType message = (EventType) arg;

            if (message.getIndex() == EventType.CHANGED || message.getIndex() == EventType.DATA_FILE
                    || message.getIndex() == EventType.OUTPUT_FILE) {
                try {
                    saveUsers();
                } catch (IOException _ex) {
                    _ex.printStackTrace();
                }
            }
        }
    }

    private UserStore(File file) {
        usersFile = file;
        users = new ArrayList();
        userNames = new ArrayList();

        CacheSettings credentials = null;

        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            InputStream in = new BufferedInputStream(new FileInputStream(file));
            StreamReader reader = new StreamReader(1024);
            StringBuffer buffer = reader.readAll(in, CheckConstants.defaultCharset);

            while ((credentials = UserInfoXml.parseUserInfo(buffer)) != null) {
                users.add(credentials);
                userNames.add(credentials.getUserName());
            }

            in.close();
        } catch (Exception _ex) {
            _ex.printStackTrace();
        }

        licenseDays = 0;
        trial = false;
        pendingCount = 0;
        authQuery = "";
    }
}
