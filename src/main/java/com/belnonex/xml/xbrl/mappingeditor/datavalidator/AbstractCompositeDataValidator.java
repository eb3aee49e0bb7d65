package com.belnonex.xml.xbrl.mappingeditor.datavalidator;

import java.util.ArrayList;
import java.util.List;

/**
 * composite data validator
 *
 */
public abstract class AbstractCompositeDataValidator extends AbstractDataValidator {

    /**
     * The list is created on first add. Null means no validator was ever added.
     */
    private List validators;

    /**
     * Creates a new instance
     *  
     */
    public AbstractCompositeDataValidator() {}

    /**
     * Creates a new instance
     * 
     * @param validator
     *            data validator
     */
    public AbstractCompositeDataValidator(DataValidator validator) {
        super(validator);
    }

    /*
     * (Javadoc not required)
     * 
     * @see
     * com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidator#validate(java.lang.Object,
     *      com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationHandler)
     */
    public void validate(Object data, DataValidationHandler handler) {

        // With no validators nothing is reported to the handler.
        if (this.validators == null) {
            return;
        }

        // Children run in the order they were added, and all share one handler. The same validator
        // added twice runs twice.
        for (int i = 0, size = this.validators.size(); i < size; ++i) {

            DataValidator validator = (DataValidator)this.validators.get(i);
            validator.validate(data, handler);
        }
    }

    /**
     * adds validator
     * @param validator	data validator
     */
    public void add(DataValidator validator) {

        if (this.validators == null) {
            this.validators = new ArrayList(5);
        }
        this.validators.add(validator);

    }

    /**
     * removes validator
     * @param validator	data validator
     */
    public void remove(DataValidator validator) {

        if (this.validators == null) {
            return;
        }

        // Only the first equal entry is removed. Removing a validator that is not present does
        // nothing.
        this.validators.remove(validator);
    }

    /**
     * gets number of incorporated data validators
     * @return	number of data validators
     */
    public int size() {
        return this.validators != null ? this.validators.size() : 0;
    }

    /**
     * gets incorporated data validator by index
     * @param index	index(0..)
     * @return	data validator
     */
    public DataValidator get(int index) {

        if (this.validators == null) {
            // The same exception type a list throws is used, so callers see one behaviour whether
            // or not any validator was added.
            throw new IndexOutOfBoundsException("index : " + index);
        }

        return (DataValidator)this.validators.get(index);

    }
}
