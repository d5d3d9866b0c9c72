package loading;

/** Told about images loaded for it; asked whether an image is still shown. */
public interface Callback<T> {

	void onImageLoaded(T image, ImageRequest<? extends T> request);

	boolean isVisibleImage(ImageRequest<? extends T> request);
}
