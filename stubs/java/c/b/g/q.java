package c.b.g;

// Stand-in for Fast Android Networking's UploadProgressListener (not served here).
public interface q {
    void a(long bytesUploaded, long totalBytes);
}
