package gallery;

import java.util.Objects;

/**
 * One album of the gallery: a media store bucket with its name, a cover image path and its image
 * count. Two entries of the same bucket are equal, so the LinkedHashSet in GalleryActivity keeps
 * one entry per album however many images it has.
 */
public class Album {
    public String bucketId;
    public String name;
    public String coverPath;
    public int count;

    @Override
    public boolean equals(Object other) {
        return other instanceof Album && Objects.equals(bucketId, ((Album) other).bucketId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(bucketId);
    }
}
