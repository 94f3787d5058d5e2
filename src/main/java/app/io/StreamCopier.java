/*
 * Copies an input stream into a file in a store folder, appending so that a transfer can resume
 * from the bytes already on disk. Both copy methods pick the target through uniqueFile, record the
 * chosen name on the spec, and skip as many input bytes as the file already holds. They then write
 * buffer by buffer, update the spec's downloaded count, and stop early once the spec's status
 * becomes 3. In finally the streams are handed to a StreamCloser and started, so the copy methods
 * never close them directly. uniqueFile numbers the names of fresh downloads and rejects names
 * that resolve outside the store folder.
 */
package app.io;

import app.disk.view.ProgressReporter;
import app.disk.transfer.spec.Describable;
import app.disk.transfer.spec.DownloadSpec;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamCopier {

    /**
     * Returns true when the loop ends at end of stream or on status 3, and false on any exception,
     * including the one uniqueFile throws. The downloaded count is absolute: 1000 bytes already on
     * disk followed by two full 4096-byte reads gives 9192.
     */
    public static boolean copyToFile(InputStream inStream,DownloadSpec spec,ProgressReporter view,String storePath,int bufferSize){        
        BufferedOutputStream outStream=null;
        DataInputStream input=null;
        long startLength=0;
        long nowLength=startLength;
        try{
            File destFile=uniqueFile(storePath,spec.getFileName(),spec.getStartPosition());
            spec.setLocalName(destFile.getName());
            // Append mode keeps the bytes from an earlier run, so the length read below is the
            // resume point and not zero.
            outStream=new BufferedOutputStream(new FileOutputStream(destFile,true));
            byte[] buffer=new byte[bufferSize];
            startLength=destFile.length();
            nowLength=startLength;
            input=new DataInputStream(inStream);
            // The bytes already stored in the file are the first bytes of the source, so the same
            // number is skipped on the input to line the two up.
            input.skipBytes((int)startLength);
            int len;
            while((len=input.read(buffer,0,buffer.length)) != -1){
                outStream.write(buffer,0,len);
                nowLength+=len;
                spec.setDownloaded(nowLength);

                // status 3 ends the transfer
                if(spec.getStatus() == 3)
                    break;

            }
            // Flushing here, on both normal end and the status-3 break, puts buffered bytes into
            // the file before true is returned.
            outStream.flush();
            return true;
        }catch(Exception e){
            return false;
        }finally{
            // Runs on success and on failure; either stream may still be null if the failure came
            // before it was opened.
            try{new StreamCloser(outStream,input).start();}catch(Exception e){e.printStackTrace();}
        }


    }

    /**
     * Same copy as copyToFile, but the name and start offset come from parameters and the
     * downloaded count grows by each read instead of being set from the file length. A spec shared
     * by several calls therefore totals all of them, and failures print their stack trace before
     * returning false.
     */
    public static boolean copyNamed(InputStream inStream,Describable spec,ProgressReporter view,String fileName,long start,String storePath,int bufferSize){
        BufferedOutputStream outStream=null;
        DataInputStream input=null;
        long startLength=0;
        long nowLength=startLength;
        try{
            File destFile=uniqueFile(storePath,fileName,start);

            outStream=new BufferedOutputStream(new FileOutputStream(destFile,true));
            spec.setLocalName(destFile.getName());
            byte[] buffer=new byte[bufferSize];
            startLength=destFile.length();
            nowLength=startLength;

            input=new DataInputStream(inStream);
            // Skips only when the file already has content; for a new file the input is read from
            // its first byte.
            if(startLength>0)input.skipBytes((int)startLength);
            int len;
            while((len=input.read(buffer,0,buffer.length)) != -1){
                outStream.write(buffer,0,len);
                nowLength+=len;
                spec.setDownloaded(spec.getDownloaded()+len);

                // status 3 ends the transfer
                if(spec.getStatus() == 3)
                    break;

            }
            outStream.flush();
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }finally{
            try{new StreamCloser(outStream,input).start();}catch(Exception e){e.printStackTrace();}
        }

    }


    /**
     * Creates the store folder if it is missing, then builds storePath/fileName. A free numbered
     * name is searched only when start is 0 and the name has a dot after its first character. With
     * a non-zero start the existing file is returned unchanged, so the copy appends to it.
     */
    public static File uniqueFile(String storePath,String fileName,long start){
        File storeDir=new File(storePath);
        if(!storeDir.exists())storeDir.mkdirs();

        File destFile=new File(storePath+File.separator+fileName);

        int index=fileName.lastIndexOf(".");
        if(index>0){
            if(start==0){
                int append=1;
                String suffix=fileName.substring(index);
                // If the character before the extension is ")" and the name contains "(", the name
                // is treated as already numbered. For "a(2).txt" the prefix is "a" and append is
                // 2, so the names tried are "a(2).txt" and then "a(3).txt". A non-numeric part
                // such as "a(x).txt" falls back to append 1.
                String prefix=fileName.substring(index-1,index);
                int start2=fileName.lastIndexOf("(");
                if(prefix.equals(")")&&start2>-1){
                    prefix=fileName.substring(0,start2);
                    try{
                        append=Integer.parseInt(fileName.substring(start2+1,index-1));
                    }catch(NumberFormatException e){
                        append=1;
                    }
                }else{
                    // Unnumbered case: "report.txt" gives prefix "report", so while names are
                    // taken the candidates are "report(1).txt", "report(2).txt" and so on.
                    prefix=fileName.substring(0,index);

                }


                // a new download never overwrites: number the name until it is free
                while(destFile.exists())
                    destFile

                            =new File(storePath+File.separator+prefix+"("+append+++")"+suffix);

            }
        }
        // Checked after numbering so that the final candidate is the one tested; a name with ".."
        // or separators that escapes the folder ends in IllegalArgumentException.
        if(!isInside(new File(storePath+File.separator),destFile))
            throw new IllegalArgumentException("File name leaves the store folder: "+fileName);
        return destFile;
    }

    /**
     * Compares canonical paths, so ".." and links are resolved first. The separator is appended so
     * that base "/store" does not accept "/store2/x". An IOException while resolving counts as
     * outside.
     */
    private static boolean isInside(File base,File file){
        try{
            String basePath=base.getCanonicalPath();
            if(!basePath.endsWith(File.separator))basePath+=File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        }catch(IOException e){
            return false;
        }
    }
}
