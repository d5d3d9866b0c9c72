package app.stitch;

/** What the stitching program makes: a folder of images, a folder of UHD stitched images, or one image. */
public enum OutputMode {
	FOLDER, STITCHED_UHD_FOLDER, SINGLE_IMAGE
}
