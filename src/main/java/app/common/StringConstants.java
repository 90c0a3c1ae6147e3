package app.common;

public class StringConstants 
{
    public static final String textA = StringDecryptor.decrypt("");
    public static final String textB = StringDecryptor.decrypt("");
    public static final String textC = StringDecryptor.decrypt("");
    public static final String textD = StringDecryptor.decrypt("");
    public static final String textE = StringDecryptor.decrypt("");
    public static final String textF = StringDecryptor.decrypt("");
    public static final String textG = StringDecryptor.decrypt("");
    public static final String textH = StringDecryptor.decrypt("");
    public static final String textI = StringDecryptor.decrypt("");
    public static final String textJ = StringDecryptor.decrypt("");
    public static final String textK = StringDecryptor.decrypt("");
    public static final String textL = StringDecryptor.decrypt("");
    public static final String textM = StringDecryptor.decrypt("");
    public static final String textN = StringDecryptor.decrypt("");
    public static final String textO = StringDecryptor.decrypt("");
    public static final String textP = StringDecryptor.decrypt("");
    public static final String textQ = StringDecryptor.decrypt("");
    public static final String textR = StringDecryptor.decrypt("");
    public static final String textS = StringDecryptor.decrypt("");
    public static final String textT = StringDecryptor.decrypt("");
    public static final String textU = StringDecryptor.decrypt("");
}
