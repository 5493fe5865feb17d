/*
 * Groups one image request's loader, sources and target. setLoader registers the request with its
 * target, which for an ImageViewTarget cancels the request previously tagged on the view; cancel
 * redirects results to a DummyTarget before cancelling the loader.
 */
package papyrus.warhol;

public class TaskRef {
    ImageLoader loader;
    Source source;
    Source placeholder;
    Source error;
    boolean skipError;
    Target target;

    @Override
    public boolean equals(Object o){
        if(o instanceof TaskRef){
            TaskRef another = (TaskRef) o;
            return another.loader.equals(loader) &&
                    another.source.equals(source) &&
                    another.placeholder.equals(placeholder) &&
                    another.error.equals(error) &&
                    another.target.equals(target);
        }
        return false;
    }

    public void setLoader(ImageLoader loader){
        this.loader = loader;
        // target must already be set, or this throws NullPointerException.
        this.target.setTaskRef(this);//register this task with its target
    }

    public void cancel(){
        this.target = new DummyTarget();
        if(this.loader != null){
            this.loader.cancel(true);
        }
    }

}
