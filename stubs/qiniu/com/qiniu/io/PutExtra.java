// Stand-in for the photo store's upload SDK (com.qiniu, not served by any registry):
// extra upload options; the app passes none.
package com.qiniu.io;

public class PutExtra {
}
