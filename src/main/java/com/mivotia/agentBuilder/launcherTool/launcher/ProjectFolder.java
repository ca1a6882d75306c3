package com.mivotia.agentBuilder.launcherTool.launcher;

import com.mivotia.agentBuilder.util.persistentStore.Repository;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is a data structure for holding a project folder.
 */
public class ProjectFolder extends DefaultMutableTreeNode {
    
    //
    // Data
    //
    
        private Launcher parent;  // the parent window
        private boolean isWritable;
    
    // Data objects
        
        private String label;
            
        private Repository repository;
        
    // 
    // Constructors
    //
    
        /**
         * Construct a ProjectFolder object.
         * 
         * @param parent the parent window
         * @param repository the repository holding the project
         * @param label the project label
         * @param isWritable whether the project is writable
         */
        public ProjectFolder(Frame parent, Repository repository, String label, boolean isWritable) {
            super(label);
            this.repository = repository;
            this.label = label; 
            this.parent = (Launcher)parent;
            this.isWritable = isWritable;
        }
        
    //
    // Accessors
    //
    
        /**
         * Set the repository.
         * 
         * @param repository
         */
        public void setRepository(Repository repository) {
            this.repository = repository;
        }
            
        /**
         * Get the repository.
         * 
         * @return the repository
         */
        public Repository getRepository() {
            return repository;
        }
        
        
        /**
         * Set if the project is writable.
         * 
         * @param isWritable
         */
        public void setIsWritable(boolean isWritable) {
            this.isWritable = isWritable;
        }
            
        /**
         * Get if the project is writable.
         * 
         * @return the isWritable
         */
        public boolean isWritable() {
            return isWritable;
        }
        
        
        /**
         * Set the label.
         * 
         * @param label
         */
        public void setLabel(String label) {
            this.label = label;
        }
            
        /**
         * Get the label.
         * 
         * @return the label
         */
        public String getLabel() {
            return label;
        }
        
    
}
