package unnamed;

/**
 * A transaction whose fields can be set (BaseEntry's setters): setFlags sets the flags, setTitle
 * the number, setFooter the payee, setNote the description, setItem the category, setPeriod the
 * date, setDueDate the posted date, setAmount the amount and setTransaction the type.
 */
public interface StatementPresenter extends Transaction {

    void setFlags(int flags);
    void setItem(Category category);
    void setAmount(Amount amount);
    void setFooter(String payee);
    void setTitle(String number);
    void setNote(String description);
    void setDueDate(DateKey posted);
    void setPeriod(DateKey date);
    void setTransaction(TransactionType2 type);
}
