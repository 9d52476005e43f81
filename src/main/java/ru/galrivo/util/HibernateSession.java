/*
 * Contract for opening a Hibernate Session and closing it again.
 */
package ru.galrivo.util;

import org.hibernate.Session;

public interface HibernateSession {
    
    public Session openSession();
    public void closeSession();
    
}
