/*
 * Persists the task registry and the account settings to files in the application data directory,
 * and holds string helpers used elsewhere. saveTasks writes the four task lists (pending,
 * completed, failed, archived) as records wrapped in per-list markers, each record holding the
 * twelve fields from serializeTask. loadTasks splits the content back with Splitter.extract and
 * parseTask. Every marker, delimiter, file name and pattern is kept encoded and produced at
 * runtime by decodeString, so the read-side patterns must match what the write side emits. Most
 * methods swallow exceptions, which can leave results partly built.
 */
package app.io;

import app.core.util.AppPaths;
import app.disk.util.BaseDecoder;
import app.disk.util.Codec;
import app.disk.util.FileStore;
import app.disk.util.Splitter;
import app.core.common.data.BaseRecord;
import app.core.common.data.BaseRegistry;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskListStore {
    /**
     * Builds the whole file in memory with one record per task, in list order pending, completed,
     * failed, archived, then writes it in one call. Any exception, including one from the write,
     * is discarded, and the caller is not told.
     */
    public static void saveTasks(BaseRegistry registry,String fileName){
        try{
            StringBuffer buf=new StringBuffer();
            for(Iterator i=registry.getPendingTasks().iterator();i.hasNext();){
                BaseRecord dh=(BaseRecord)i.next();
                buf.append(decodeString("cae016d73eba3b8d23a070c78603f56c"));
                // Each record is its list's opening marker, the serialized fields, and a closing
                // marker that all four lists share.
                buf.append(serializeTask(dh));
                buf.append(decodeString("d790c6efb73ba538684a8575e97d37d6"));
            }

            for(Iterator i=registry.getCompletedTasks().iterator();i.hasNext();){
                BaseRecord dh=(BaseRecord)i.next();
                buf.append(decodeString("af41a937e941f42c9c5f6809a96b0530"));
                buf.append(serializeTask(dh));
                buf.append(decodeString("d790c6efb73ba538684a8575e97d37d6"));

            }

            for(Iterator i=registry.getFailedTasks().iterator();i.hasNext();){
                BaseRecord dh=(BaseRecord)i.next();
                buf.append(decodeString("6118ae11b806c0af9c5f6809a96b0530"));
                buf.append(serializeTask(dh));
                buf.append(decodeString("d790c6efb73ba538684a8575e97d37d6"));
            }

            for(Iterator i=registry.getArchivedTasks().iterator();i.hasNext();){
                BaseRecord dh=(BaseRecord)i.next();
                buf.append(decodeString("2e532e20d988f9309c5f6809a96b0530"));
                buf.append(serializeTask(dh));
                buf.append(decodeString("d790c6efb73ba538684a8575e97d37d6"));
            }


            FileStore.writeFile(AppPaths.getDataDir(),fileName,buf.toString());
        }catch(Exception e){}
    }

    /**
     * Writes the user name and then each password, each trimmed and followed by the same
     * separator, through FileStore.writeSecret to a fixed file in the data directory. The trim
     * calls come before the try, so a null user name or password throws to the caller.
     */
    static public void saveSettings(){
        String userName=BaseRegistry.instance().getUserName();
        String[] passWord=BaseRegistry.instance().getPasswords();
        StringBuffer buf=new StringBuffer();
        buf.append(userName.trim()+decodeString("3bdd4923a9e2bb8498488f186d5372eb"));	
        for(int i=0;i<passWord.length;i++){
                buf.append(passWord[i].trim()+decodeString("3bdd4923a9e2bb8498488f186d5372eb"));
        }
        try{
        	FileStore.writeSecret(AppPaths.getDataDir()+File.separator+decodeString("7c3fd2a250f77c70f1812c83c9ba68cf837109c792a3e16723ff62957d768aeb"),buf.toString());
        }catch(Exception e){}
    }

    /**
     * The first line read is taken as the user name and every later line as a password added to
     * the registry. At least two lines are needed, so a file holding only a user name is ignored,
     * and read failures are silently dropped.
     */
    static public void loadSettings(){
        
        try{
            String[] passWord=FileStore.readLines(AppPaths.getDataDir()+File.separator+decodeString("7c3fd2a250f77c70f1812c83c9ba68cf837109c792a3e16723ff62957d768aeb"));
            if(passWord.length>1){
                    BaseRegistry.instance().setUserName(passWord[0]);
                    for(int i=1;i<passWord.length;i++){
                        BaseRegistry.instance().addPassword(passWord[i]);
                    }
            }
        }catch(Exception e){
        }
    }
    /**
     * Wraps twelve fields in the same open and close pair, in the fixed order name, size, url,
     * savePath, account, folder, subject, localName, downloaded, addedTime, partCount, mailId.
     * parseTask reads them back by these indexes, so the order must not change.
     */
    static protected String serializeTask(BaseRecord dh){
        StringBuffer buf=new StringBuffer();
        buf.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6")+dh.getName()+decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6")+dh.getSize()+decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6")+dh.getUrl()+decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6")+dh.getSavePath()+decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6")+dh.getAccount()+decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6")+dh.getFolder()+decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6")+dh.getSubject()+decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6")+dh.getLocalName()+decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6")+dh.getDownloaded()+decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6")+dh.getAddedTime()+decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6")+dh.getPartCount()+decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
        buf.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6")+dh.getMailId()+decodeString("15dc970f4c9bee2d684a8575e97d37d6"));

        return buf.toString();
    }


    /**
     * Indexes 0 to 9 are required. Part count and mail id are read only when more than ten fields
     * are present, so a ten-field record keeps BaseRecord's defaults for them. A non-numeric size,
     * downloaded or time value throws NumberFormatException, which ends loadTasks.
     */
    static protected BaseRecord parseTask(String content){
        String[] contents=Splitter.extract(decodeString("22d80027a39f84b83b2837ddef70927195c9917d2cb83fb59c5f6809a96b0530"),content);
        BaseRecord dh=new BaseRecord();
        dh.setName(contents[0]);

        dh.setSize(Long.parseLong(contents[1]));
        dh.setUrl((contents[2]));
        dh.setSavePath((contents[3]));
        dh.setAccount((contents[4]));
        dh.setFolder((contents[5]));
        dh.setSubject((contents[6]));
        dh.setLocalName((contents[7]));
        dh.setDownloaded(Long.parseLong(contents[8]));
        dh.setAddedTime(Long.parseLong(contents[9]));
        if(contents.length>10){
            dh.setPartCount(Integer.parseInt(contents[10]));
            dh.setMailId((contents[11]));
        }
        return dh;
    }

    /**
     * Appends to the registry's lists without clearing them, and returns quietly when the file has
     * no content. Any exception stops loading silently, keeping the records added so far.
     */
    public static void loadTasks(BaseRegistry registry,String fileName){
        
        try{
            String content=FileStore.readFile(AppPaths.getDataDir(),fileName);
            if(content==null)return;
            String[] dd=Splitter.extract(decodeString("bf2782a69e209fda0de9057712ce24a95e8e51903e35425a684a8575e97d37d6"),content);
            for(int i=0;i<dd.length;i++){
                registry.getPendingTasks().add(parseTask(dd[i]));
            }
            // The second pending pattern is tried only when the first finds no records.
            if(dd.length==0){
                dd=Splitter.extract(decodeString("cae016d73eba3b8d903bfcfadd8de69883a79c85d5f3d53b684a8575e97d37d6"),content);
                for(int i=0;i<dd.length;i++){
                    registry.getPendingTasks().add(parseTask(dd[i]));
                }
            }
            dd=Splitter.extract(decodeString("1a9572c0d70ee4db24b691fab3093bef684a8575e97d37d6"),content);
            for(int i=0;i<dd.length;i++){
                registry.getFailedTasks().add(parseTask(dd[i]));
            }
            dd=Splitter.extract(decodeString("fa1665d9eeb462a524b691fab3093bef684a8575e97d37d6"),content);
            for(int i=0;i<dd.length;i++){
                registry.getCompletedTasks().add(parseTask(dd[i]));
            }
            dd=Splitter.extract(decodeString("dd350aafd8c0331624b691fab3093bef684a8575e97d37d6"),content);
            for(int i=0;i<dd.length;i++){
                registry.getArchivedTasks().add(parseTask(dd[i]));
            }
            int j=0;

            // loaded pending tasks start with status 3 and a fresh index
            for(Iterator i=registry.getPendingTasks().iterator();i.hasNext();){
                BaseRecord dh=(BaseRecord)i.next();
                dh.setStatus(3);
                // Indexes follow the iteration order of the whole pending list, including tasks
                // that were there before loading; three tasks get 0, 1 and 2.
                dh.setIndex(j++);
            }

        }catch(Exception e){}
    }

    /**
     * Applies BaseDecoder and then Codec twice, and returns null on any failure. Callers that
     * concatenate the result would then get the text "null", and the split and pattern calls would
     * fail.
     */
    public static String decodeString(String val){
        try{
            return Codec.decode(Codec.decode(BaseDecoder.decode(val)));
        }catch(Exception e){return null;}
    }




    /**
     * Frees a direct ByteBuffer's native memory at once through sun.misc.Unsafe.invokeCleaner,
     * reading theUnsafe reflectively inside a privileged block. Errors, including a
     * ClassCastException for a non-ByteBuffer argument, are printed and not thrown, and the buffer
     * must not be used after the call.
     */
    public static void releaseDirectBuffer(Object buffer) throws Exception {

            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    try {
                        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
                        unsafeField.setAccessible(true);
                        ((sun.misc.Unsafe) unsafeField.get(null)).invokeCleaner((ByteBuffer) buffer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
        
    }

    /**
     * Replaces each character with its decimal code between a decoded prefix and suffix, which
     * fromCharCodes reverses. For "ab" the result is prefix, 97, suffix, prefix, 98, suffix.
     */
    public static String toCharCodes(String val){
        char[] data=val.toCharArray();
        String ret="";
        for(int i=0;i<data.length;i++){
            ret+=decodeString("61e24e9a21908a35684a8575e97d37d6")+(int)data[i]+decodeString("5e8e51903e35425a684a8575e97d37d6");
        }
        return ret;
    }


    /**
     * Returns the input unchanged when the prefix is absent. Otherwise every code is extracted and
     * each occurrence of prefix+code+suffix is replaced by that character.
     * Matcher.quoteReplacement keeps characters such as "$" or "\" literal in the replacement.
     */
    public static String fromCharCodes(String val){
        if(val.indexOf(decodeString("61e24e9a21908a35684a8575e97d37d6"))==-1)return val;
        String ret=val;        
        String[] chars=Splitter.extract(decodeString("4907517c916820eef3cbbecf92dabbbe33bc2126ae9c86cb9c5f6809a96b0530"),val);
        for(int i=0;i<chars.length;i++){
            ret=ret.replaceAll(decodeString("61e24e9a21908a35684a8575e97d37d6")+chars[i]+decodeString("5e8e51903e35425a684a8575e97d37d6"),Matcher.quoteReplacement((char)Integer.parseInt(chars[i],10)+""));
        }
        return ret;
    }
    
    /**
     * Text between matches is copied as it stands, and each match is replaced by hexToString
     * applied to its first group. When nothing matches, start stays 0 and the name is returned
     * unchanged.
     */
    public static String unescapeHex(String name){
    	Pattern p=Pattern.compile(decodeString("0fffc0e32e9f6ef1989f642c74b83bbb62cede2ddc92e0f0684a8575e97d37d6"));    	    	
    	Matcher m=p.matcher(name);
    	int start=0;
    	String retval="";
		while(m.find()){
			retval+=name.substring(start,m.start())+hexToString(m.group(1));
			start=m.end();
		}
		if(start==0)retval=name;
		
		
		return retval;
    }

    /**
     * Needs at least four hex digits: "4e2d" becomes the two bytes 0x4E and 0x2D, which are then
     * decoded with the charset named by decodeString. An unsupported charset gives an empty
     * string.
     */
    private static String hexToString(String hex){
    	String encoding=decodeString("e24347e4ede30a7e5be7cedcb7eeccc69d32ee4a743af6830242904f98b47ff9684a8575e97d37d6");
        byte[] retval=new byte[2];
        retval[0]=(byte)Integer.parseInt(hex.substring(0,2),16);
        retval[1]=(byte)Integer.parseInt(hex.substring(2,4),16);
        String ret="";
		try {
			ret = new String(retval,encoding);
		} catch (UnsupportedEncodingException e) {		
		}

        return ret;
    }


    /**
     * Both arguments are lists of entries joined by one decoded separator, with key and value
     * split at the first occurrence of another. New entries override old ones with the same key:
     * old a→1, b→2 merged with new b→3 gives a→1, b→3. The result follows HashMap order, not input
     * order.
     */
    public static String mergeEntries(String oldEntries,String newEntries){
        if(newEntries.equals(""))return oldEntries;
        String[] oString=oldEntries.split(decodeString("5e8e51903e35425a684a8575e97d37d6"));
        String[] nString=newEntries.split(decodeString("5e8e51903e35425a684a8575e97d37d6"));
        HashMap h=new HashMap();

        for (String os:oString){
            // Splitting an empty string gives one empty element with no key separator in it, and
            // this check keeps substring from being called with -1.
            if(!oldEntries.equals("")){
                h.put(os.substring(0,os.indexOf(decodeString("9c731ecea9718b2e684a8575e97d37d6"))),os.substring(os.indexOf(decodeString("9c731ecea9718b2e684a8575e97d37d6"))+1));
            }
        }

        for (String ns:nString){
            h.put(ns.substring(0,ns.indexOf(decodeString("9c731ecea9718b2e684a8575e97d37d6"))),ns.substring(ns.indexOf(decodeString("9c731ecea9718b2e684a8575e97d37d6"))+1));
        }
        String [] merge=new String[h.size()];
        h.keySet().toArray(merge);
        String retVal="";
        for(String i:merge){
            retVal+=i+decodeString("9c731ecea9718b2e684a8575e97d37d6")+h.get(i)+decodeString("5e8e51903e35425a684a8575e97d37d6");
        }
        // Drops the last character, which is the trailing entry separator only when that separator
        // is one character long.
        return retVal.substring(0,retVal.length()-1);
        

    }
}
