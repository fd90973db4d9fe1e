/*
 * Holds one recommendation entry from the iris response's next list as plain string fields with
 * getters and setters and no checks. RecommendationVideo reads its platform id, image URL and
 * title and uses the platform id as the catalog lookup id.
 */
package tv.iris.brightcove;

final class RecommendationJsonDto {
    private String platform;
    private String title;
    /**
     * Passed by RecommendationVideo to Catalog.findVideoByID, and returned as that class's
     * toString.
     */
    private String platform_id;
    private String image_url;
    private String rsrc;
    private String iris_id;
    private String content_url;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getRsrc() {
        return rsrc;
    }

    public void setRsrc(String rsrc) {
        this.rsrc = rsrc;
    }

    public String getIris_id() {
        return iris_id;
    }

    public void setIris_id(String iris_id) {
        this.iris_id = iris_id;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    @Override
    public String toString(){
        // Prints every field, with unset ones shown as null; RecommendationVideo logs this text
        // before each catalog lookup.
        return "ClassPojo [platform = "+platform+", title = "+title+", platform_id = "+platform_id+", image_url = "+image_url+", rsrc = "+rsrc+", iris_id = "+iris_id+", content_url = "+content_url+"]";
    }
}
