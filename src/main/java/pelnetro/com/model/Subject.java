package pelnetro.com.model;

/**
 * An id and a name: a language, title, wallet or locality shown in a SubjectAdapter spinner.
 */
public class Subject {
    /**
     * Both fields are null until set. The spinner row shows only subject_name; the id rides along
     * with it.
     */
    private String subject_id;
    private String subject_name;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }
}
