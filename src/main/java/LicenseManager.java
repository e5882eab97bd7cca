/*
 * Checks license records and keeps a file of accepted ones. verify runs a record through
 * parseRecord, which decrypts it and fills the productId, email, serial and type fields. It then
 * compares the email with the given value and, if asked, has saveRecord append the record,
 * encrypted, to a file. loadRecords walks a file line by line, unwrapping each line with
 * decryptLine and parsing it with parseRecord, and merges the results into the shared
 * Settings.records map and the Settings.productIds and Settings.serials lists. The instance fields
 * keep whatever the latest parse assigned, so getType reflects the last record handled.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LicenseManager {
    /**
     * These are set by parseRecord from the first four parts of a record; a parse that fails
     * before the split leaves the previous values in place.
     */
    private String productId = null;
    private String email = null;
    private String serial = null;
    private String type = null;

    // Obfuscated string table, decoded once at class load
    private static final String[] STRINGS;

    static {
        // Each entry goes through the XOR mask below once at class load, and the methods below
        // take their algorithm names, separators, file names and messages from the table by index.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = deobfuscate(encoded[i]);
        }
    }

    /*
     * XORs each character with a repeating five-value mask
     */
    private static String deobfuscate(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The mask cycles with the index: characters 0 to 6 get 14, 91, 13, 12, 58, 14, 91.
            // XOR is its own inverse, so applying the same masks twice restores the input.
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /*
     * Constructor
     */
    public LicenseManager() {
    }

    /*
     * Main operation - verifies and optionally saves new key
     */
        public boolean verify(String record, String value, boolean save) {
                // A record counts only if it decrypts, has five parts and is within the age limit,
                // and its email part exactly equals value (case-sensitive); a null email fails.
                if ((parseRecord(record) &&
                                ((null != email) && (email.equals(value)))) && true) {
                        // Saving happens only after a match, and saveRecord's return value is not
                        // consulted, so the result depends only on the match.
                        if (save) {
                                saveRecord(record, value);
                        }
                        return true;
                }
                return false;
        }

    /*
     * Decrypts and validates a record (product/email/serial/type/timestamp)
     */
private boolean parseRecord(String record) {
        if (null == record) {
                return false;
        }
        try {
                // Stage one: a symmetric key built from STRINGS[15] decrypts the text from
                // Settings.readKey, giving the encoded form of a PKCS#8 private key.
                StringBuffer sbA = new StringBuffer(STRINGS[15]);
                byte[] randPublicKeyA = AppConfig.decode(sbA.toString());
                sbA.delete(0, sbA.length());
                Key sKeyA = new SecretKeySpec(randPublicKeyA, STRINGS[16]);
                Cipher cipherA = Cipher.getInstance(STRINGS[20]);
                cipherA.init(Cipher.DECRYPT_MODE, sKeyA);
                String keyPart1 = Settings.readKey();
                byte[] enRandPrivateKey = cipherA.doFinal(AppConfig.decode(keyPart1));

                // The four table strings are joined in the order 14, 13, 23, 21 to form the
                // encoded ciphertext that the private key decrypts in stage two.
                String keyPart2A = STRINGS[14];
                String keyPart2B = STRINGS[13];
                String keyPart2C = STRINGS[23];
                String keyPart2D = STRINGS[21];
                StringBuffer sbB = new StringBuffer(256);
                sbB.append(keyPart2A);
                sbB.append(keyPart2B);
                sbB.append(keyPart2C);
                sbB.append(keyPart2D);
                PKCS8EncodedKeySpec ks = new PKCS8EncodedKeySpec(AppConfig.decode(new String(enRandPrivateKey)));
                KeyFactory kf = KeyFactory.getInstance(STRINGS[19]);
                PrivateKey rsaPrivateKey = kf.generatePrivate(ks);
                Cipher cipherB = Cipher.getInstance(STRINGS[17]);
                cipherB.init(Cipher.DECRYPT_MODE, rsaPrivateKey);
                // Stage two: the private key decrypts the joined ciphertext, giving the encoded
                // bytes of the symmetric key for the record itself.
                byte[] privateKey = cipherB.doFinal(AppConfig.decode(sbB.toString()));
                sbB.delete(0, sbB.length());

                // Stage three: this key decrypts the record. The plaintext is read in the charset
                // named by STRINGS[25] and split on STRINGS[26], which split treats as a regular
                // expression.
                sKeyA = new SecretKeySpec(AppConfig.decode(new String(privateKey)), STRINGS[24]);
                cipherA = Cipher.getInstance(STRINGS[22]);
                cipherA.init(Cipher.DECRYPT_MODE, sKeyA);
                byte[] deRecord = cipherA.doFinal(AppConfig.decode(record));
                String[] result = new String(deRecord, STRINGS[25]).split(STRINGS[26]);
                // Exactly five parts are needed: product id, email, serial, type and a creation
                // time in epoch milliseconds. Any other count fails before any field is assigned.
                if (result.length != 5) {
                    return false;
                }
                // The fields are assigned before the timestamp checks, so a record later rejected
                // for its age or a bad number still leaves these values set.
                productId = result[0];
                email = result[1];
                serial = result[2];
                type = result[3];
                // A non-numeric timestamp throws NumberFormatException, which the catch below
                // reports as failure.
                long createdAt = Long.parseLong(result[4]);
                long age = System.currentTimeMillis() - createdAt;
                // A creation time equal to or later than the current time is rejected.
                if (age <= 0L) {
                    return false;
                }
                // The limit is 90 days: 90*24*60*60 = 7,776,000 in int, then *1000L widens to
                // long, giving 7,776,000,000 ms. An age of exactly that many ms still passes
                // because the test is >.
                if (age > (90 * 24 * 60 * 60 * 1000L)) {
                    return false;
                }
                return true;
            } catch (Exception ex) {
                System.out.println(STRINGS[18]);
                return false;
            }
    }

    /*
     * Encrypts a verified record and appends it to the records file
     */
private boolean saveRecord(String record, String status) {
            try {
                StringBuffer sb = new StringBuffer(128);
                sb.append(status);
                sb.append(STRINGS[3]);
                sb.append(record);
                StringBuffer sbA = new StringBuffer(STRINGS[6]);
                byte[] randPublicKeyA = AppConfig.decode(sbA.toString());
                sbA.delete(0, sbA.length());
                Key sKeyA = new SecretKeySpec(randPublicKeyA, STRINGS[2]);
                Cipher ci = Cipher.getInstance(STRINGS[4]);
                // getBytes uses the platform default charset, which matches the new String(byte[])
                // in decryptLine.
                byte[] data = sb.toString().getBytes();
                ci.init(Cipher.ENCRYPT_MODE, sKeyA);
                byte[] result = ci.doFinal(data);
                sb.delete(0, sb.length());

                // The writer is opened in append mode, so each saved record adds one line holding
                // the encoded ciphertext.
                BufferedWriter bw = new BufferedWriter(new FileWriter(STRINGS[7], true), 4096);
                bw.write(AppConfig.encode(result));
                bw.newLine();
                bw.flush();
                bw.close();
                return true;
            } catch (Exception e) {
                    System.out.println(STRINGS[5]);
                return false;
            }
    }

    /*
     * Loads all saved entries
     */
    public boolean loadRecords() {
        return readRecords();
    }

    /*
     * Reads the file, decrypts and parses records
     */
    private boolean readRecords() {
        String strLine, oddLine;
        boolean result = true;
        // A missing, non-regular or unreadable file returns false without touching Settings.
        File file = new File(STRINGS[1]);
        if (file.exists() && file.isFile() && file.canRead()) {
            try {
                BufferedReader in = new BufferedReader(new FileReader(file), 4096);
                EntryFlag j = null;
                // Each line is first unwrapped by decryptLine into the record text and then
                // checked by parseRecord. Lines that fail either step are skipped and reading
                // continues.
                while ((strLine = in.readLine()) != null) {
                    oddLine = decryptLine(strLine);
                    if (null != oddLine) {
                        if (parseRecord(oddLine)) {
                            // Settings.records is keyed by email. An existing entry is replaced
                            // only when the new type letter differs from it and is 'E'. So an 'E'
                            // entry read before a 'T' one stays, and a 'T' entry is replaced by a
                            // later 'E'.
                            if (Settings.records.containsKey(email)) {
                                j = (EntryFlag)Settings.records.get(email);
                                // An empty type makes charAt throw, which the outer catch turns
                                // into a false result that ends the read.
                                if (type.charAt(0) != j.kind) {
                                    if (type.charAt(0) == 'E') {
                                        j = new EntryFlag();
                                        j.kind = type.charAt(0);
                                        // The stored text is the raw file line, still encrypted,
                                        // not the decrypted record.
                                        j.text = strLine;
                                        Settings.records.put(email, j);
                                    }
                                }
                            } else {
                                j = new EntryFlag();
                                j.kind = type.charAt(0);
                                j.text = strLine;
                                Settings.records.put(email, j);
                            }
                            int g;
                            // Product ids and serials are added only when absent, so this loop
                            // adds no duplicates.
                            g = Settings.productIds.indexOf(productId);
                                        if (g < 0) {
                                                        Settings.productIds.add(productId);
                                        }
                            g = Settings.serials.indexOf(serial);
                            if (g < 0) {
                                Settings.serials.add(serial);
                            }
                        }
                    }
                }
                in.close();
            } catch (Exception ex) {
                System.out.println(STRINGS[0]);
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /*
     * Decrypts a line from the records file and returns its second field
     */
    public String decryptValue(String line) {
            return decryptLine(line);
    }
    /**
     * The line is decrypted with the key from STRINGS[8] and split on STRINGS[11]. Only exactly
     * two parts give a result, the second one. Because split drops trailing empty parts, a
     * plaintext ending in the separator yields one part and returns null.
     */
    private String decryptLine(String line) {
        try {
            StringBuffer sbA = new StringBuffer(STRINGS[8]);
            byte[] randPublicKeyA = AppConfig.decode(sbA.toString());
            sbA.delete(0, sbA.length());
            Key sKeyA = new SecretKeySpec(randPublicKeyA, STRINGS[12]);
            Cipher ci = Cipher.getInstance(STRINGS[10]);
            ci.init(Cipher.DECRYPT_MODE, sKeyA);
            byte[] deLine = ci.doFinal(AppConfig.decode(line));
            String[] result = new String(deLine).split(STRINGS[11]);
            if (result.length != 2) return null;
            return result[1];
        } catch (Exception ex) {
            System.out.println(STRINGS[9]);
        }
        return null;
    }

    /**
     * Returns the type set by the most recent parseRecord call, or null before any record has been
     * parsed.
     */
    public String getType() {
        return type;
    }

}
