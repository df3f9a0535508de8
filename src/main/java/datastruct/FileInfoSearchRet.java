package datastruct;

/** A recorded file found on the DVR. */
public class FileInfoSearchRet {
}
